/*
 * LibraryApi: the part of the stand-in backend that answers the calls only the library's public
 * methods make (no SAC screen makes them), written from MasterApiService, RalvelioService, the
 * operation handlers and the response models: registration and the other logins, user locations,
 * location search, delete and images, vehicles with their makes, models, insurance companies and
 * agents, dispatch, and organization forms with bar codes and file uploads. BackendServer hands
 * it the routes it does not know. Users, tokens, locations and files live in the server's Store;
 * the rest is kept here, in memory, starting from the small catalog seeded in the constructor
 * (entity codes, makes, models, insurance companies and agents, forms and their bar codes).
 */
package backend;

import static backend.BackendServer.ERR_EXISTS;
import static backend.BackendServer.ERR_LOGIN;
import static backend.BackendServer.ERR_NOT_FOUND;
import static backend.BackendServer.ERR_PARAMETER;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Three synchronized route methods each answer a route they know or return null so the caller can
 * try another handler, and they report failures by throwing Fail with an error code. A new make,
 * model, insurer, agent, form, location image, vehicle, dispatch request or form answer takes its
 * id from one shared counter, so the first one gets 101.
 */
public class LibraryApi {

    /** What RequestPartnerApi answers for an entity code; registered and moved users join it. */
    public static class Entity {
        public String code, partnerName;
        public int organizationId, partnerId, divisionId, subdivisionId, operatorId;
    }

    public static class LocationImage {
        public int id, locationId, typeId;
        public String name, url, description;
    }

    public static class Vehicle {
        public int vehicleId, ownerUserId, make, model, year, vehicleType, cc, fuelEconomy, fuelEconomyError,
                insuranceId, insuranceAgentId;
        public float fuelCapacity;
        public String licensePlate, name, color, vin, motor, chasis, gadgetIdentifier, insurancePolicy,
                insuranceBroker, insuranceBrokerPhone, insuranceBrokerEmail, insurancePolicyDate, auditDate;
    }

    public static class Model {
        public int id, makeId;
        public String description;
    }

    /** An insurance company or an insurance agent. */
    public static class Insurer {
        public int id, countryId, typeId;
        public String name, mail, phone, emergencyPhone, internationalPhone;
    }

    public static class DispatchRequest {
        public int requestId, userId, requestType, estimatedTime, sourceLocationId, destinationLocationId;
        public String privateCode, dispatchDate, organizationId;
    }

    public static class Form {
        public int id, organizationId, categoryId;
        public String categoryName, name, description;
        public boolean useBarCodes, requireSignature;
        /** Bar code -> customField1..5. */
        public final Map<String, List<String>> barCodes = new TreeMap<>();
    }

    public static class FormAnswer {
        public int id, formId, userId;
        public String responses, tableResponses, responseDate;
    }

    private static final Map<Integer, String> COUNTRIES = Map.of(1, "MX", 2, "CO");

    private final BackendServer server;
    public final Map<String, Entity> entities = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /** providerId + ":" + token -> userId. */
    public final Map<String, Integer> providerUsers = new TreeMap<>();
    public final Map<Integer, LocationImage> locationImages = new TreeMap<>();
    public final Map<Integer, Vehicle> vehicles = new TreeMap<>();
    public final Map<Integer, String> makes = new TreeMap<>();
    public final Map<Integer, Model> models = new TreeMap<>();
    public final Map<Integer, Insurer> insurers = new TreeMap<>(), agents = new TreeMap<>();
    public final Map<Integer, DispatchRequest> dispatchRequests = new TreeMap<>();
    public final Map<Integer, Form> forms = new TreeMap<>();
    public final List<FormAnswer> formAnswers = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100);

    LibraryApi(BackendServer server) {
        this.server = server;
        entity("SAC", 1, "SAC");
        entity("SAC-NORTE", 2, "SAC Norte");
        String[][] catalog = {{"Nissan", "Versa", "March"}, {"Toyota", "Corolla", "Hilux"}, {"Volkswagen", "Jetta", "Vento"}};
        for (String[] make : catalog) {
            int makeId = ids.incrementAndGet();
            makes.put(makeId, make[0]);
            for (int i = 1; i < make.length; i++) {
                model(0, makeId, make[i]);
            }
        }
        insurer(insurers, 1, "Seguros del Centro", "contacto@seguroscentro.example", "5550001000");
        insurer(insurers, 2, "Seguros Andinos", "servicio@segurosandinos.example", "6010002000");
        insurer(agents, 1, "Agencia Pérez", "perez@agentes.example", "5550003000").typeId = 1;
        insurer(agents, 2, "Agencia Gómez", "gomez@agentes.example", "6010004000").typeId = 2;
        Form delivery = form(1, 1, "Entregas", "Entrega de paquete", "Recibido por, firma y foto del paquete", true);
        delivery.requireSignature = true;
        delivery.barCodes.put("7501031311309", Arrays.asList("Paquete 1309", "Juan López", "Av. Juárez 10", "2 kg", "Frágil"));
        delivery.barCodes.put("7501031311316", Arrays.asList("Paquete 1316", "Ana Ruiz", "Calle 5 de Mayo 22", "1 kg", ""));
        form(1, 2, "Flota", "Inspección de vehículo", "Estado de llantas, luces y frenos", false);
        form(2, 3, "Ventas", "Reporte de visita", "Cliente visitado y resultado", false);
    }

    private void entity(String code, int organizationId, String partnerName) {
        Entity e = new Entity();
        e.code = code;
        e.organizationId = organizationId;
        e.partnerId = 1;
        e.partnerName = partnerName;
        e.divisionId = e.subdivisionId = e.operatorId = organizationId;
        entities.put(code, e);
    }

    private Insurer insurer(Map<Integer, Insurer> into, int countryId, String name, String mail, String phone) {
        Insurer i = new Insurer();
        i.id = ids.incrementAndGet();
        i.countryId = countryId;
        i.name = name;
        i.mail = mail;
        i.phone = i.emergencyPhone = i.internationalPhone = phone;
        into.put(i.id, i);
        return i;
    }

    private Form form(int organizationId, int categoryId, String category, String name, String description, boolean useBarCodes) {
        Form f = new Form();
        f.id = ids.incrementAndGet();
        f.organizationId = organizationId;
        f.categoryId = categoryId;
        f.categoryName = category;
        f.name = name;
        f.description = description;
        f.useBarCodes = useBarCodes;
        forms.put(f.id, f);
        return f;
    }

    // ---------------------------------------------------------------- routes

    /** MasterApi routes besides the login; null for a route it does not know. */
    synchronized Object master(String route, Req req) {
        switch (route) {
            case "/account/requestpartnerapi/json": {
                Entity e = entity(req.required("entityCode"));
                return obj("partnerData", obj("partnerApi", "http://" + req.host + BackendServer.API,
                        "PartnerId", e.partnerId, "PartnerName", e.partnerName, "PartnerLogin", e.code,
                        "organizationId", e.organizationId, "divisionId", e.divisionId,
                        "subdivisionId", e.subdivisionId, "operatorId", e.operatorId));
            }
            case "/account/loginwithprovider/json": {
                Integer userId = providerUsers.get(req.i("providerId") + ":" + req.s("token"));
                if (userId == null) {
                    throw new Fail(ERR_LOGIN, "No hay una cuenta registrada con ese proveedor");
                }
                return obj("userSessions", List.of(server.session(server.store.users.get(userId), req)));
            }
            default:
                return null;
        }
    }

    /** Data-API routes that carry no credentials; null for a route it does not know. */
    synchronized Object open(String route, Req req) {
        switch (route) {
            case "/account/login/json": { // the partner's own login
                Store.User u = server.store.findUser(req.s("username"));
                if (u == null || !u.password.equals(req.s("password"))) {
                    throw new Fail(ERR_LOGIN, "Usuario o contraseña incorrectos");
                }
                return obj("userSession", server.session(u, req));
            }
            case "/1/account/registration/json": {
                Entity e = entity(req.required("entityCode"));
                String email = req.required("email").trim();
                if (server.store.findUser(email) != null) {
                    throw new Fail(ERR_EXISTS, "Ya existe una cuenta con " + email);
                }
                Store.User u = newUser(e, req.required("name"), email, req.required("password"));
                u.username = email;
                return obj("userSession", server.session(u, req));
            }
            case "/v2/account/registrationwithprovider/json": {
                Entity e = entity(req.required("entityCode"));
                String key = req.i("providerId") + ":" + req.required("token");
                if (providerUsers.containsKey(key)) {
                    throw new Fail(ERR_EXISTS, "Ya existe una cuenta con ese proveedor");
                }
                Store.User u = newUser(e, "Cuenta del proveedor " + req.i("providerId"), null, UUID.randomUUID().toString());
                u.username = "proveedor" + req.i("providerId") + "-" + u.userId;
                providerUsers.put(key, u.userId);
                return obj("userSession", server.session(u, req));
            }
            default:
                return null;
        }
    }

    /** Data-API routes for the signed-in user me; null for a route it does not know. */
    synchronized Object api(String route, Req req, Store.User me) {
        switch (route) {
            case "/v2/account/movetoentitycode/json": {
                Entity e = entity(req.required("entityCode"));
                me.organizationId = e.organizationId;
                me.partnerId = e.partnerId;
                me.partnerName = e.partnerName;
                return obj("userSession", server.session(me, req));
            }
            case "/v2/account/getlocations/json": {
                List<Object> list = new ArrayList<>();
                for (Store.Location l : new TreeMap<>(server.store.locations).values()) {
                    if (l.ownerUserId == me.userId) {
                        list.add(BackendServer.locationJson(l));
                    }
                }
                return obj("userLocations", list);
            }
            case "/v2/location/search/json": return searchLocations(me, req);
            case "/v2/location/delete/json": {
                Store.Location l = ownLocation(me, req.i("locationId"));
                server.store.locations.remove(l.id);
                locationImages.values().removeIf(i -> i.locationId == l.id);
                return obj("success", 1);
            }
            case "/v2/location/saveimage/json": {
                LocationImage i = new LocationImage();
                i.id = ids.incrementAndGet();
                i.locationId = ownLocation(me, req.i("locationId")).id;
                i.typeId = req.i("imageTypeId");
                i.name = req.s("imageName");
                i.description = req.s("imageDescription");
                i.url = req.files.containsKey("imageFile") ? server.saveFile(req, "imageFile") : req.required("imageUrl");
                locationImages.put(i.id, i);
                return obj("locationImage", obj("LocationImageId", i.id, "ImageUrl", i.url,
                        "ImageDescription", i.description, "ImageTypeId", i.typeId, "ImageName", i.name));
            }
            case "/v2/location/getimages/json": {
                int locationId = visibleLocation(me, req.i("locationId")).id;
                List<Object> list = new ArrayList<>();
                for (LocationImage i : locationImages.values()) {
                    if (i.locationId == locationId) {
                        list.add(obj("locationImageId", i.id, "imageUrl", i.url, "imageDescription", i.description,
                                "imageTypeId", i.typeId, "imageName", i.name));
                    }
                }
                return obj("locationImages", list);
            }
            case "/v2/location/deleteimage/json": {
                int locationId = ownLocation(me, req.i("locationId")).id;
                LocationImage i = locationImages.get(req.i("locationImageId"));
                if (i == null || i.locationId != locationId) {
                    throw new Fail(ERR_NOT_FOUND, "Imagen no encontrada: " + req.i("locationImageId"));
                }
                locationImages.remove(i.id);
                return obj("success", 1);
            }
            case "/1/vehicle/registration/json": {
                Vehicle v = vehicle(me, req.required("licensePlate"));
                v.year = req.i("year");
                v.vin = req.s("vinNumber");
                v.color = req.s("color");
                v.motor = req.s("motor");
                v.gadgetIdentifier = req.s("identifier");
                v.name = v.name != null ? v.name : v.gadgetIdentifier;
                return obj("success", 1);
            }
            case "/v2/vehicle/save/json": return saveVehicle(me, req);
            case "/v2/vehicle/getuservehicles/json": {
                List<Object> list = new ArrayList<>();
                for (Vehicle v : vehicles.values()) {
                    if (v.ownerUserId == me.userId) {
                        list.add(vehicleJson(v));
                    }
                }
                return obj("userVehicles", list);
            }
            case "/v2/vehicle/delete/json": {
                Vehicle v = vehicles.get(req.i("vehicleId"));
                if (v == null || v.ownerUserId != me.userId) {
                    throw new Fail(ERR_NOT_FOUND, "Vehículo no encontrado: " + req.i("vehicleId"));
                }
                vehicles.remove(v.vehicleId);
                return obj("success", 1);
            }
            case "/v2/vehiclemake/getcatalog/json": {
                List<Object> list = new ArrayList<>();
                makes.forEach((id, description) -> list.add(obj("vehicleMakeId", id, "description", description)));
                return obj("brandVehicles", list);
            }
            case "/v2/vehiclemake/save/json": {
                int id = req.i("vehicleMakeId");
                String description = req.required("description").trim();
                if (id == 0 && makes.values().stream().anyMatch(description::equalsIgnoreCase)) {
                    throw new Fail(ERR_EXISTS, "La marca ya existe: " + description);
                }
                makes.put(id == 0 ? ids.incrementAndGet() : make(id), description);
                return obj("success", 1);
            }
            case "/v2/vehiclemodel/getcatalog/json": {
                int makeId = req.i("BrandId") == 0 ? 0 : make(req.i("BrandId"));
                List<Object> list = new ArrayList<>();
                for (Model m : models.values()) {
                    if (makeId == 0 || m.makeId == makeId) {
                        list.add(obj("vehicleModelId", m.id, "description", m.description, "vehicleMakeId", m.makeId));
                    }
                }
                return obj("modelVehicles", list);
            }
            case "/v2/vehiclemodel/save/json": {
                int id = req.i("vehicleModelId");
                if (id != 0 && !models.containsKey(id)) {
                    throw new Fail(ERR_NOT_FOUND, "Modelo no encontrado: " + id);
                }
                model(id, make(req.i("vehicleMakeId")), req.required("description").trim());
                return obj("success", 1);
            }
            case "/v2/insurancecompanies/getcatalog/json": return insurersAnswer("insuranceCompanies", "insuranceCompany", insurers, req.i("countryId"));
            case "/v2/insuranceagents/getcatalog/json": return insurersAnswer("insuranceAgents", "insuranceAgent", agents, req.i("countryId"));
            case "/v2/insurancecompanies/save/json": {
                int id = req.i("insuranceId");
                String name = req.required("insuranceName").trim();
                if (!COUNTRIES.containsKey(req.i("countryId"))) {
                    throw new Fail(ERR_PARAMETER, "País desconocido: " + req.i("countryId"));
                }
                if (id != 0 && !insurers.containsKey(id)) {
                    throw new Fail(ERR_NOT_FOUND, "Aseguradora no encontrada: " + id);
                }
                Insurer i = id == 0 ? insurer(insurers, 0, null, null, null) : insurers.get(id);
                i.name = name;
                i.countryId = req.i("countryId");
                i.mail = req.s("mail");
                i.phone = req.s("phone");
                i.emergencyPhone = req.s("emergencyPhone");
                i.internationalPhone = req.s("internationalPhone");
                return obj("success", 1);
            }
            case "/1/dispatch/getavailablelocations/json": {
                List<Object> list = new ArrayList<>();
                for (Store.Location l : new TreeMap<>(server.store.locations).values()) {
                    if (sameOrganization(me, l)) {
                        list.add(obj("id", l.id, "locationName", l.name, "latitude", l.latitude, "longitude", l.longitude));
                    }
                }
                return obj("locations", list);
            }
            case "/1/dispatch/newrequest/json": {
                DispatchRequest r = new DispatchRequest();
                r.requestType = req.i("requestType");
                if (r.requestType != 1 && r.requestType != 2) {
                    throw new Fail(ERR_PARAMETER, "Tipo de solicitud desconocido: " + r.requestType);
                }
                r.sourceLocationId = visibleLocation(me, req.i("sourceLocationId")).id;
                r.destinationLocationId = visibleLocation(me, req.i("destinationLocationId")).id;
                r.requestId = ids.incrementAndGet();
                r.userId = me.userId;
                r.estimatedTime = req.i("estimatedTime");
                r.privateCode = req.s("privateCode");
                r.dispatchDate = req.required("dispatchDate");
                r.organizationId = req.s("organizationId");
                dispatchRequests.put(r.requestId, r);
                return obj("requestId", r.requestId);
            }
            case "/v2/organizationforms/getforms/json": {
                List<Object> list = new ArrayList<>();
                for (Form f : forms.values()) {
                    if (f.organizationId == me.organizationId) {
                        list.add(obj("organizationId", f.organizationId, "categoryImage", "", "categoryName", f.categoryName,
                                "organizationFormCategoryId", f.categoryId, "organizationFormId", f.id, "formName", f.name,
                                "formDescription", f.description, "formUrl", "", "organizationName", me.partnerName,
                                "useBarCodes", f.useBarCodes, "requireSignature", f.requireSignature));
                    }
                }
                return obj("forms", list);
            }
            case "/v2/organizationforms/saveresponse/json": {
                FormAnswer a = new FormAnswer();
                a.formId = form(me, req.i("organizationFormId")).id;
                a.responses = json(req.required("responses"), "responses");
                a.tableResponses = req.s("tableResponses") == null || req.s("tableResponses").isEmpty() ? null
                        : json(req.s("tableResponses"), "tableResponses");
                a.id = ids.incrementAndGet();
                a.userId = me.userId;
                a.responseDate = req.s("responseDate") != null ? req.s("responseDate") : now();
                formAnswers.add(a);
                return obj("success", 1);
            }
            case "/v2/organizationforms/getbarcodedata/json": {
                Form f = form(me, req.i("organizationFormId"));
                if (!f.useBarCodes) {
                    throw new Fail(ERR_PARAMETER, "El formulario " + f.name + " no usa códigos de barras");
                }
                List<String> data = f.barCodes.get(req.required("barCode").trim());
                if (data == null) {
                    throw new Fail(ERR_NOT_FOUND, "Código de barras desconocido: " + req.s("barCode"));
                }
                return obj("barCodeData", obj("customField1", data.get(0), "customField2", data.get(1),
                        "customField3", data.get(2), "customField4", data.get(3), "customField5", data.get(4)));
            }
            case "/v2/organizationforms/uploadfile/json":
                return obj("success", 1, "fileName", server.saveFile(req, "file"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private Entity entity(String code) {
        Entity e = entities.get(code.trim());
        if (e == null) {
            throw new Fail(ERR_NOT_FOUND, "Código de entidad desconocido: " + code);
        }
        return e;
    }

    private Store.User newUser(Entity e, String fullname, String email, String password) {
        Store.User u = new Store.User();
        u.userId = server.store.users.keySet().stream().max(Integer::compare).orElse(0) + 1;
        u.fullname = fullname;
        u.email = email;
        u.password = password;
        u.organizationId = e.organizationId;
        u.partnerId = e.partnerId;
        u.partnerName = e.partnerName;
        server.store.users.put(u.userId, u);
        return u;
    }

    private boolean sameOrganization(Store.User me, Store.Location l) {
        Store.User owner = server.store.users.get(l.ownerUserId);
        return owner != null && owner.organizationId == me.organizationId;
    }

    /** A location of the caller's organization. */
    private Store.Location visibleLocation(Store.User me, int id) {
        Store.Location l = server.store.locations.get(id);
        if (l == null || !sameOrganization(me, l)) {
            throw new Fail(ERR_NOT_FOUND, "Ubicación no encontrada: " + id);
        }
        return l;
    }

    Store.Location ownLocation(Store.User me, int id) {
        Store.Location l = visibleLocation(me, id);
        if (l.ownerUserId != me.userId) {
            throw new Fail(ERR_NOT_FOUND, "Ubicación no encontrada: " + id);
        }
        return l;
    }

    /** Filters: locationId when not 0, a part of the name, the private code; at most limit when not 0. */
    private Object searchLocations(Store.User me, Req req) {
        int id = req.i("locationId"), limit = req.i("limit");
        String name = req.s("locationName") == null ? "" : req.s("locationName").trim().toLowerCase();
        String code = req.s("privateCode") == null ? "" : req.s("privateCode").trim();
        List<Object> list = new ArrayList<>();
        for (Store.Location l : new TreeMap<>(server.store.locations).values()) {
            if (sameOrganization(me, l) && (id == 0 || l.id == id) && l.name.toLowerCase().contains(name)
                    && (code.isEmpty() || code.equalsIgnoreCase(l.privateCode)) && (limit <= 0 || list.size() < limit)) {
                list.add(BackendServer.locationJson(l));
            }
        }
        return obj("locations", list);
    }

    private int make(int id) {
        if (!makes.containsKey(id)) {
            throw new Fail(ERR_NOT_FOUND, "Marca no encontrada: " + id);
        }
        return id;
    }

    private void model(int id, int makeId, String description) {
        Model m = new Model();
        m.id = id != 0 ? id : ids.incrementAndGet();
        m.makeId = makeId;
        m.description = description;
        models.put(m.id, m);
    }

    /** The caller's vehicle with this plate, a new one when there is none. */
    private Vehicle vehicle(Store.User me, String plate) {
        for (Vehicle v : vehicles.values()) {
            if (v.ownerUserId == me.userId && v.licensePlate.equalsIgnoreCase(plate.trim())) {
                v.auditDate = now();
                return v;
            }
        }
        Vehicle v = new Vehicle();
        v.vehicleId = ids.incrementAndGet();
        v.ownerUserId = me.userId;
        v.licensePlate = plate.trim();
        v.auditDate = now();
        vehicles.put(v.vehicleId, v);
        return v;
    }

    private Object saveVehicle(Store.User me, Req req) {
        int make = req.i("make") == 0 ? 0 : make(req.i("make")), model = req.i("model");
        if (model != 0 && (!models.containsKey(model) || models.get(model).makeId != make)) {
            throw new Fail(ERR_NOT_FOUND, "El modelo " + model + " no es de la marca " + make);
        }
        if (req.i("insuranceId") != 0 && !insurers.containsKey(req.i("insuranceId"))) {
            throw new Fail(ERR_NOT_FOUND, "Aseguradora no encontrada: " + req.i("insuranceId"));
        }
        if (req.i("insuranceAgentId") != 0 && !agents.containsKey(req.i("insuranceAgentId"))) {
            throw new Fail(ERR_NOT_FOUND, "Agente de seguros no encontrado: " + req.i("insuranceAgentId"));
        }
        Vehicle v = vehicle(me, req.required("plateNumber"));
        v.make = make;
        v.model = model;
        v.chasis = req.s("chasis");
        v.motor = req.s("motor");
        v.year = req.i("year");
        v.color = req.s("color");
        v.fuelEconomy = req.i("fuelEconomy");
        v.fuelEconomyError = req.i("fuelEconomyError");
        v.gadgetIdentifier = req.s("gadgetIdentifier");
        v.fuelCapacity = (float) req.d("fuelCapacity");
        v.vehicleType = req.i("vehicleType");
        v.cc = req.i("cc");
        v.vin = req.s("vin");
        v.name = req.s("name");
        v.insuranceId = req.i("insuranceId");
        v.insurancePolicy = req.s("insurancePolicy");
        v.insuranceBroker = req.s("insuranceBroker");
        v.insuranceBrokerPhone = req.s("insuranceBrokerPhone");
        v.insuranceBrokerEmail = req.s("insuranceBrokerEmail");
        v.insuranceAgentId = req.i("insuranceAgentId");
        v.insurancePolicyDate = req.s("insurancePolicyDate");
        return obj("success", 1);
    }

    private static Object vehicleJson(Vehicle v) {
        return obj("vehicleId", v.vehicleId, "name", v.name, "driverId", v.ownerUserId, "color", v.color,
                "licensePlate", v.licensePlate, "vin", v.vin, "make", v.make, "model", v.model, "year", v.year,
                "vehicleType", v.vehicleType, "gadgetIdentifier", v.gadgetIdentifier, "motor", v.motor, "cc", v.cc,
                "chasis", v.chasis, "fuelEconomy", v.fuelEconomy, "fuelEconomyError", v.fuelEconomyError,
                "fuelCapacity", v.fuelCapacity, "vehicleStatus", 1, "auditUser", v.ownerUserId, "auditDate", v.auditDate,
                "insuranceId", v.insuranceId, "insuranceBroker", v.insuranceBroker, "insurancePolicy", v.insurancePolicy,
                "insurancePolicyDate", v.insurancePolicyDate, "insurancePolicyPhone", v.insuranceBrokerPhone,
                "insuranceAgentId", v.insuranceAgentId, "insuranceBrokerEmail", v.insuranceBrokerEmail);
    }

    /** Companies or agents (by the key prefix) of a country, or of every country for 0. */
    private static Object insurersAnswer(String key, String prefix, Map<Integer, Insurer> from, int countryId) {
        List<Object> list = new ArrayList<>();
        for (Insurer i : from.values()) {
            if (countryId == 0 || i.countryId == countryId) {
                list.add(obj(prefix + "Id", i.id, prefix + "PublicId", prefix.substring(9, 10) + i.id,
                        prefix + "Name", i.name, prefix + "TypeId", i.typeId, "countryIso", COUNTRIES.get(i.countryId),
                        "countryId", i.countryId, "phoneNumber", i.phone, "email", i.mail,
                        "emergencyPhoneNumber", i.emergencyPhone, "internationalPhoneNumber", i.internationalPhone));
            }
        }
        return obj(key, list);
    }

    /** A form of the caller's organization. */
    private Form form(Store.User me, int id) {
        Form f = forms.get(id);
        if (f == null || f.organizationId != me.organizationId) {
            throw new Fail(ERR_NOT_FOUND, "Formulario no encontrado: " + id);
        }
        return f;
    }

    private static String json(String text, String name) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject() || e.isJsonArray()) {
                return text;
            }
        } catch (RuntimeException notJson) {
            // answered below
        }
        throw new Fail(ERR_PARAMETER, name + " no es un objeto o arreglo JSON");
    }
}
