/*
 * Runs as a scheduled job that starts UpdateUsersFromServerTask's refresh of the local user
 * database, with this service as its context, then reports the job finished.
 */
package com.ralvelio.sac.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.ralvelio.sac.activities.chat.UpdateUsersFromServerTask;
import com.ralvelio.sac.activities.main.MapsActivity;

public class DbUpdateJobService extends JobService {


    private static final int NOTIFICATION_UPDATE_FROM_SERVER = 4;

    @Override
    public boolean onStartJob(JobParameters params) {
        UpdateUsersFromServerTask updateTask = new UpdateUsersFromServerTask();
        updateTask.getUsersFromServerUpdateLocalDb(DbUpdateJobService.this);

        Intent broadCastIntent = new Intent(this, MapsActivity.class);

        // Returning false tells the scheduler no work is still running for this job, so
        // jobFinished need not be called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
