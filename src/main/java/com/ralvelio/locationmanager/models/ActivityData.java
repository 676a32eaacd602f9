package com.ralvelio.locationmanager.models;

/**
 * Datos de mezcla: parámetros complementarios a la ubicación
 * (velocidad, actividad, distancia y estado del GPS).
 */
public class ActivityData {

    // Mezla de datos relevantes
    private float mSpeed = 0f;
    /**
     * Every field starts at zero, so a getter called before its setter returns 0; no setter checks
     * range or units.
     */
    private int mActivity = 0;
    private float mDistance = 0f;
    private int mGPSStatus = 0;

    public float getmSpeed() {
        return mSpeed;
    }

    public float getmDistance() {
        return mDistance;
    }

    public int getmActivity() {
        return mActivity;
    }

    public int getmGPSStatus() {
        return mGPSStatus;
    }

    public void setmActivity(int mActivity) {
        this.mActivity = mActivity;
    }

    public void setmDistance(float mDistance) {
        this.mDistance = mDistance;
    }

    public void setmGPSStatus(int mGPSStatus) {
        this.mGPSStatus = mGPSStatus;
    }

    public void setmSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }
}
