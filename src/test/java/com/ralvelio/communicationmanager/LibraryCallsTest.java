/*
 * Each test calls the shared manager, waits on a Reply through TestHost.runServices, and asserts
 * on the returned model or on what the server recorded. setUp starts a new server and manager for
 * every test, and tearDown stops the server and clears its address property. Tests that need a
 * signed-in user call TestHost.signIn first. Expected failures skip ok and wait on a Reply
 * directly through failed, then compare the error number with the server's ERR_ constants.
 */
package com.ralvelio.communicationmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvelio.TestHost;
import com.ralvelio.communicationmanager.managers.SmartCommunicationCallback;
import com.ralvelio.communicationmanager.managers.SmartCommunicationManager;
import com.ralvelio.communicationmanager.model.Forms;
import com.ralvelio.communicationmanager.model.Vehicles;
import com.ralvelio.communicationmanager.rest.model.BarCodeResponse;
import com.ralvelio.communicationmanager.rest.model.DispatchLocationsResponse;
import com.ralvelio.communicationmanager.rest.model.DispatchRequestResponse;
import com.ralvelio.communicationmanager.rest.model.FormResponse;
import com.ralvelio.communicationmanager.rest.model.GenericResponse;
import com.ralvelio.communicationmanager.rest.model.GetImageResponse;
import com.ralvelio.communicationmanager.rest.model.InsuranceAgentsResponse;
import com.ralvelio.communicationmanager.rest.model.InsuranceResponse;
import com.ralvelio.communicationmanager.rest.model.LocationResponse;
import com.ralvelio.communicationmanager.rest.model.LocationSearchResponse;
import com.ralvelio.communicationmanager.rest.model.MakeResponse;
import com.ralvelio.communicationmanager.rest.model.MasterLoginResponse;
import com.ralvelio.communicationmanager.rest.model.ModelResponse;
import com.ralvelio.communicationmanager.rest.model.PartnerLoginResponse;
import com.ralvelio.communicationmanager.rest.model.RegistrationResponse;
import com.ralvelio.communicationmanager.rest.model.SaveImageResponse;
import com.ralvelio.communicationmanager.rest.model.UploadFileResponse;
import com.ralvelio.communicationmanager.rest.model.UserLocationsResponse;
import com.ralvelio.communicationmanager.rest.model.UserVehicleResponse;
import com.ralvelio.communicationmanager.utils.ApplicationIdentity;
import com.ralvelio.communicationmanager.utils.DispatchRequestType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import backend.BackendServer;
import backend.LibraryApi;

/**
 * The library's calls no SAC screen makes, through SmartCommunicationManager
 * with a caller's arguments, against the stand-in backend; CommunicationService runs through
 * TestHost.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /** Captures one callback reply. */
    static class Reply<T> implements SmartCommunicationCallback<T> {
        T value;
        /**
         * code is an Integer so that null means no failure has arrived; failure sets it together
         * with message, and success sets value.
         */
        Integer code;
        String message;

        public void success(T object) {
            value = object;
        }

        public void failure(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * True once either callback has run. A success that hands over null leaves this false, so
         * the wait then ends only at TestHost's timeout.
         */
        boolean done() {
            return value != null || code != null;
        }

        /**
         * Waits until a callback has arrived, then fails the test if it was a failure, with a
         * message built as "failure <code>: <message>".
         */
        T await(Application app) {
            TestHost.runServices(app, this::done);
            // On success code stays null, so the assertion passes and value is returned.
            assertNull("failure " + code + ": " + message, code);
            return value;
        }
    }

    /**
     * Lets a lambda taking the Reply stand for one manager call; run declares Exception so calls
     * that throw checked exceptions fit.
     */
    interface Call<T> {
        void run(Reply<T> reply) throws Exception;
    }

    private Application app;
    private BackendServer server;
    private SmartCommunicationManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend();
        // Built before any sign-in, this same manager makes the authenticated calls after
        // TestHost.signIn has run.
        manager = new SmartCommunicationManager("YOUR_APPLICATION_KEY", ApplicationIdentity.SAC, "1.0", app, "test");
    }

    @After
    public void tearDown() {
        TestHost.stopBackend(server);
    }

    /** Makes the call and returns what its success callback received. */
    private <T> T ok(Call<T> call) throws Exception {
        Reply<T> reply = new Reply<>();
        // An exception thrown by the call itself propagates before any waiting starts.
        call.run(reply);
        return reply.await(app);
    }

    /** Waits for reply and returns the error number its failure callback received. */
    private Integer failed(Reply<?> reply) {
        // Unlike await, this does not assert. A call that succeeds leaves code null, which then
        // fails the callers' assertEquals against an ERR_ constant.
        TestHost.runServices(app, reply::done);
        return reply.code;
    }

    @Test
    public void registeredUserLogsIn() throws Exception {
        // The four texts go out as entity code, e-mail, name and password.
        RegistrationResponse registered = ok(r -> manager.doAccountRegistration("SAC", "nuevo@example.com", "Nuevo Usuario", "nuevo123", r));
        assertEquals("Nuevo Usuario", registered.userSession.name);
        // The registration answer carries the data API address, which here is the server's url
        // followed by ralvelio/api/.
        assertEquals(server.url() + "ralvelio/api/", registered.userSession.partnerApi);

        MasterLoginResponse login = ok(r -> manager.doMasterAccountLogin("nuevo@example.com", "nuevo123", r));
        // Logging in with the new e-mail and password returns the registered user as the first
        // session.
        assertEquals(registered.userSession.userId, login.userSessions.get(0).userId);

        Reply<RegistrationResponse> again = new Reply<>();
        manager.doAccountRegistration("SAC", "nuevo@example.com", "Otra Persona", "otra123", again);
        // Registering the same e-mail again fails with ERR_EXISTS even though the name and
        // password differ.
        assertEquals(Integer.valueOf(BackendServer.ERR_EXISTS), failed(again));
    }

    @Test
    public void providerLoginPartnerLoginAndMoveToEntityCode() throws Exception {
        // Provider 7 with its token registers the user, and the same pair logs in next.
        RegistrationResponse registered = ok(r -> manager.doAccountFacebooktRegistration(7, "token-fb-1", "SAC", r));
        MasterLoginResponse login = ok(r -> manager.doMasterAccountLoginFacebook(7, "token-fb-1", r));
        assertEquals(registered.userSession.userId, login.userSessions.get(0).userId);
        // Stores the session on the manager, whose authentication code the last assertion reads.
        manager.openUserSession(login.userSessions.get(0));

        Reply<PartnerLoginResponse> wrong = new Reply<>();
        manager.doPartnerAccountLogin("ana", "not-the-password", wrong);
        // A wrong password is reported through failure with ERR_LOGIN rather than as an empty
        // success.
        assertEquals(Integer.valueOf(BackendServer.ERR_LOGIN), failed(wrong));
        PartnerLoginResponse partner = ok(r -> manager.doPartnerAccountLogin("ana", "ana123", r));
        assertEquals("ana", partner.userSession.username);

        PartnerLoginResponse moved = ok(r -> manager.moveAccountToEntityCode("SAC-NORTE", r));
        // Moving to entity code SAC-NORTE yields organization 2, and the manager's stored session
        // takes the new authentication code.
        assertEquals(Integer.valueOf(2), moved.userSession.organizationId);
        assertEquals(moved.userSession.authenticationCode, manager.getUserSession().authenticationCode);
    }

    @Test
    public void locationIsFoundGivenAnImageAndDeleted() throws Exception {
        TestHost.signIn(app, "demo", "demo123");
        // As NewReferenceActivity calls it: name, address, private code, radius, position, category.
        LocationResponse saved = ok(r -> manager.createNewLocation("Oficina Centro", "Av. Juárez 10", "OF-1", 150, 19.43, -99.13, 2, r));
        int id = saved.location.id;
        // The lowercase query finds the capitalised name, so matching ignores case.
        LocationSearchResponse found = ok(r -> manager.searchLocations(0, "oficina", null, null, 10, r));
        assertEquals(id, found.locations.get(0).id);
        UserLocationsResponse mine = ok(r -> manager.getUserLocations(r));
        assertEquals(id, mine.locations.get(0).id);

        File picture = File.createTempFile("fachada", ".jpg");
        picture.deleteOnExit();
        // Four bytes beginning with FF D8, the JPEG start marker, are all that is uploaded.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // Sent as location id, image type, image name, image URL, the file and its description.
        SaveImageResponse image = ok(r -> manager.saveLocationImage(id, 1, "fachada.jpg", "", picture.getPath(), "Fachada", r));
        GetImageResponse images = ok(r -> manager.getLocationImage(id, r));
        assertEquals(image.images.locationImageId, images.images.get(0).locationImageId);
        assertEquals("Fachada", images.images.get(0).imageDescription);
        // Saved images are served from the server's files/ path.
        assertTrue(images.images.get(0).imageUrl.startsWith(server.url() + "files/"));

        assertEquals(1, this.<GenericResponse>ok(r -> manager.deleteLocationImage(id, image.images.locationImageId, r)).success);
        // After the image is deleted, its list comes back empty. After the location is deleted,
        // search no longer finds it.
        assertTrue(this.<GetImageResponse>ok(r -> manager.getLocationImage(id, r)).images.isEmpty());
        assertEquals(1, this.<GenericResponse>ok(r -> manager.deleteLocation(id, r)).success);
        assertTrue(this.<LocationSearchResponse>ok(r -> manager.searchLocations(0, "oficina", null, null, 10, r)).locations.isEmpty());
    }

    @Test
    public void vehicleWithMakeModelAndInsuranceIsSavedAndListed() throws Exception {
        TestHost.signIn(app, "demo", "demo123");
        this.<GenericResponse>ok(r -> manager.doMakeSave(0, "Chevrolet", r));
        MakeResponse makes = ok(r -> manager.getMake(r));
        // Picks the make by its description, so other makes present in the list do not affect
        // which id is used.
        int makeId = makes.makes.stream().filter(m -> m.description.equals("Chevrolet")).findFirst().get().vehicleMakeId;
        this.<GenericResponse>ok(r -> manager.doModelSave(makeId, 0, "Aveo", r));
        ModelResponse models = ok(r -> manager.getModel(makeId, r));
        int modelId = models.models.get(0).vehicleModelId;

        // Sent as id (0: new), name, country, e-mail, phone, emergency and international phone.
        GenericResponse insured = ok(r -> manager.doInsuranceSave(0, "Seguros Prueba", 1, "prueba@seguros.example", "5551112222", "911", "+525551112222", r));
        assertEquals(1, insured.success);
        // The 1 passed here is the same value sent as the country when the company was saved.
        InsuranceResponse companies = ok(r -> manager.getInsuranceCompanies(1, r));
        int insuranceId = companies.insurances.stream().filter(i -> i.insuranceName.equals("Seguros Prueba")).findFirst().get().insuranceId;
        InsuranceAgentsResponse agents = ok(r -> manager.getInsuranceAgents(1, r));
        // Takes the first agent listed for 1; the saved vehicle must then carry that agent's id.
        int agentId = agents.insurancesAgents.get(0).insuranceAgentId;

        // In the order of the save form: plate, chassis, motor, make, model, year, color, fuel
        // economy and its error, gadget, fuel capacity, type, cc, VIN, name, insurance, policy,
        // broker, broker phone and e-mail, agent, policy date.
        this.<GenericResponse>ok(r -> manager.doVehicleSave("ABC-123", "CH-1", "MT-1", makeId, modelId, 2020, "Rojo", 14f, 1, "GPS-1", 40f, 1, 1400,
                "VIN-1", "Reparto", insuranceId, "POL-9", "Broker", "5550000", "broker@example.com", agentId, "2025-01-01", r));
        UserVehicleResponse listed = ok(r -> manager.getUserVehicles(r));
        Vehicles vehicle = listed.vehicles.get(0);
        assertEquals("ABC-123", vehicle.licensePlate);
        // Make, model, insurance and agent are listed back as the ids sent.
        assertEquals(makeId, vehicle.make);
        assertEquals(modelId, vehicle.model);
        assertEquals(insuranceId, vehicle.insuranceId);
        assertEquals(agentId, vehicle.insuranceAgentId);
    }

    @Test
    public void dispatchRequestJoinsTwoLocations() throws Exception {
        TestHost.signIn(app, "demo", "demo123");
        int from = this.<LocationResponse>ok(r -> manager.createNewLocation("Bodega", "", "B-1", 50, 19.40, -99.10, 1, r)).location.id;
        int to = this.<LocationResponse>ok(r -> manager.createNewLocation("Cliente", "", "C-1", 50, 19.45, -99.15, 1, r)).location.id;
        DispatchLocationsResponse available = ok(r -> manager.getAvailableDispatchLocations(r));
        // Exactly the two locations created above are available as dispatch points on this new
        // server.
        assertEquals(2, available.locations.size());

        // Sent as type, estimated time, parcel code, source, destination, date, organization request.
        DispatchRequestResponse request = ok(r -> manager.newDispatchRequest(DispatchRequestType.DISPATCH_STANDARD, 45, "PAQ-77", from, to, new Date(), null, r));
        // The request is looked up in the server's store by the requestId returned, to check the
        // source, destination and parcel code that were sent.
        LibraryApi.DispatchRequest stored = server.library.dispatchRequests.get(request.requestId);
        assertEquals(from, stored.sourceLocationId);
        assertEquals(to, stored.destinationLocationId);
        assertEquals("PAQ-77", stored.privateCode);
    }

    @Test
    public void formIsAnsweredWithABarCodeAndAnUploadedFile() throws Exception {
        TestHost.signIn(app, "demo", "demo123");
        FormResponse forms = ok(r -> manager.getForms(r));
        // Takes the first form that uses bar codes, and its organizationFormId is used for the
        // lookup and the answer.
        Forms delivery = forms.forms.stream().filter(f -> f.useBarCodes).findFirst().get();
        BarCodeResponse scanned = ok(r -> manager.getBarCodeData(delivery.organizationFormId, "7501031311309", r));
        // The server knows this bar code and answers with its customField2 filled.
        assertEquals("Juan López", scanned.barCodeData.customField2);

        // Written under the app's files directory, from where uploadFile reads the path.
        File photo = new File(app.getFilesDir(), "paquete.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 3, 4});
        UploadFileResponse uploaded = ok(r -> manager.uploadFile(photo.getPath(), r));
        // Sent as responses, table responses, form id and response date.
        this.<GenericResponse>ok(r -> manager.sendFormResponses("{\"recibio\":\"Juan\",\"foto\":\"" + uploaded.fileName + "\"}",
                "[{\"barCode\":\"7501031311309\"}]", delivery.organizationFormId, "2025-05-01T10:00:00", r));
        LibraryApi.FormAnswer answer = server.library.formAnswers.get(0);
        assertEquals(delivery.organizationFormId, answer.formId);
        assertTrue(answer.responses.contains(uploaded.fileName));

        File empty = new File(app.getFilesDir(), "vacio.jpg");
        // A zero-byte file is refused through failure with ERR_PARAMETER.
        Files.write(empty.toPath(), new byte[0]);
        Reply<UploadFileResponse> refused = new Reply<>();
        manager.uploadFile(empty.getPath(), refused);
        assertEquals(Integer.valueOf(BackendServer.ERR_PARAMETER), failed(refused));
    }
}
