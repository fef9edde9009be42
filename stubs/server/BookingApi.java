// Part of the server stand-in (see SalonServer): online booking, payments, last-minute openings and appointment requests.
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookingApi {
    static void register() {
        SalonServer.route("/online_booking_api/cancel", req -> {
            boolean removed = SalonServer.list("appointments")
                    .removeIf(a -> ((Map<?, ?>) a).get("ap_id").equals(req.param("ap_id")));
            return removed ? SalonServer.map("status", 1, "message", "Your appointment has been cancelled.")
                    : SalonServer.map("status", 0, "message", "Appointment not found.");
        });
        SalonServer.route("/online_booking_api/services", req -> SalonServer.list("booking_services"));
        SalonServer.route("/online_booking_api/scan_availability", BookingApi::scan);
        SalonServer.route("/online_booking_api/book", BookingApi::book);
        SalonServer.route("/online_booking_api/updateapptpaymentstatus", req -> {
            for (Object a : SalonServer.list("appointments"))
                if (((Map<?, ?>) a).get("ap_id").equals(req.param("AppointmentId")))
                    ((Map<String, Object>) a).put("transaction_id", req.param("transaction_id"));
            return SalonServer.map("status", true, "msg", "Thank you. Your payment is received.");
        });
        SalonServer.route("/API/ws_stripe", req -> SalonServer.map("status", false, "message", "Payment declined."));
        SalonServer.route("/last_min_appts", req -> {
            List<Object> list = new ArrayList<>();
            for (Object o : SalonServer.list("last_min_appts")) {
                Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
                a.put("date", LocalDate.now().plusDays((Long) a.remove("in_days")).toString());
                if (a.remove("salon_id").equals(req.arg(0))) list.add(a);
            }
            return SalonServer.map("msg", String.valueOf(!list.isEmpty()), "appt_list", list);
        });
        SalonServer.route("/appointment_request", req -> {
            Map<String, Object> r = new LinkedHashMap<>(req.params);
            r.put("salon_id", req.arg(0));
            SalonServer.list("appointment_requests").add(r);
            return SalonServer.map("status", true, "message", "Thank you. The salon will confirm your request.");
        });
        SalonServer.route("/appointment_requests", req -> {
            List<Object> list = new ArrayList<>();
            for (Object o : SalonServer.list("appointment_requests")) {
                Map<?, ?> r = (Map<?, ?>) o;
                if (r.get("salon_id").equals(req.arg(0)) && r.get("device_id").equals(req.param("device_id"))) list.add(r);
            }
            return list;
        });
    }

    /** Openings for the services in a row: num_services entries each, at most five, from staff hours less booked slots. */
    static Object scan(SalonServer.Request req) {
        String date = req.param("Date"), time = req.param("Time");
        boolean customDate = date.equals("custom"), customTime = time.equals("custom");
        LocalDate from = customDate ? LocalDate.parse(req.param("FromDate")) : LocalDate.now().plusDays(date.equals("tomorrow") ? 1 : 0);
        LocalDate to = customDate ? LocalDate.parse(req.param("ToDate")) : from.plusDays(date.equals("thisweek") ? 6 : date.equals("first") ? 30 : 0);
        int lo = customTime ? minutes(req.param("FromTime")) : time.equals("afternoon") ? 720 : time.equals("evening") ? 1020 : 0;
        int hi = customTime ? minutes(req.param("ToTime")) : time.equals("morning") ? 720 : time.equals("afternoon") ? 1020 : 1440;
        String[] services = req.param("ServiceIds").split(","), staff = req.param("EmployeeIds").split(",");
        List<Object> openings = openings(services, staff, from, to, lo, hi);
        // None in the chosen dates: offer the first ones after them.
        boolean later = openings.isEmpty();
        if (later) openings = openings(services, staff, to.plusDays(1), to.plusDays(30), lo, hi);
        return SalonServer.map("num_services", services.length, "popup_status", later && !openings.isEmpty() ? 1 : 0,
                "popup_message", "There are no openings in the chosen dates. Tap OK to see the first ones after them.",
                "openings", openings);
    }

    static List<Object> openings(String[] services, String[] staff, LocalDate from, LocalDate to, int lo, int hi) {
        List<Object> out = new ArrayList<>();
        int choice = 0, now = LocalTime.now().toSecondOfDay() / 60;
        for (LocalDate d = from; !d.isAfter(to) && choice < 5; d = d.plusDays(1))
            for (int t = lo; t < hi && choice < 5; t += 30) {
                if (d.equals(LocalDate.now()) && t <= now) continue;
                List<Object> group = new ArrayList<>();
                for (int i = 0, start = t; i < services.length && group.size() == i; i++) {
                    Map<?, ?> s = find(SalonServer.list("booking_services"), "service_id", services[i]);
                    int end = start + ((Long) s.get("minutes")).intValue();
                    for (Object o : (List<?>) s.get("staff")) {
                        Map<?, ?> e = (Map<?, ?>) o;
                        if ((staff[i].equals("0") || staff[i].equals(e.get("staff_id"))) && free(e.get("staff_id"), d, start, end)) {
                            group.add(SalonServer.map("cday", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                                    "cmstarttime", hhmm(start), "cmfinishtime", hhmm(end), "ddate", d.toString(),
                                    "employee", e.get("staff"), "iappttype", "1", "iempid", e.get("staff_id"), "igenderid", "0",
                                    "iresourceid", "0", "iservid", services[i], "nchoiceno", String.valueOf(choice + 1),
                                    "nfinishlen", "0", "ngaplen", "0", "m_display_price", "$" + s.get("price"),
                                    "nstartlen", String.valueOf(end - start), "service", s.get("service")));
                            break;
                        }
                    }
                    start = end;
                }
                if (group.size() == services.length) {
                    out.addAll(group);
                    choice++;
                }
            }
        return out;
    }

    /** Within the staff member's working days and hours and clear of the booked appointments. */
    static boolean free(Object staffId, LocalDate d, int start, int end) {
        Map<?, ?> h = (Map<?, ?>) ((Map<?, ?>) SalonServer.db.get("booking_staff")).get(staffId);
        if (!((String) h.get("days")).contains(String.valueOf(d.getDayOfWeek().getValue()))
                || start < minutes(h.get("start")) || end > minutes(h.get("finish"))) return false;
        for (Object o : SalonServer.list("appointments")) {
            Map<?, ?> a = (Map<?, ?>) o;
            if (a.get("staff_id").equals(staffId) && a.get("date").equals(d.toString())
                    && start < minutes(a.get("finish")) && minutes(a.get("start")) < end) return false;
        }
        return true;
    }

    /** Stores one appointment entry per service; a reschedule drops the past one; services with a hold ask for payment. */
    static Object book(SalonServer.Request req) {
        List<Object> appts = SalonServer.list("appointments");
        appts.removeIf(a -> ((Map<?, ?>) a).get("ap_id").equals(req.param("past_ap_id")));
        String[] services = req.param("ServiceIds").split(","), staff = req.param("EmployeeIds").split(","),
                in = req.param("CheckInTime").split(","), out = req.param("CheckOutTime").split(","),
                prices = req.param("Prices").split(",");
        String apId = SalonServer.nextId();
        long hold = 0;
        for (int i = 0; i < services.length; i++) {
            Map<?, ?> s = find(SalonServer.list("booking_services"), "service_id", services[i]);
            hold += (Long) s.get("hold");
            appts.add(SalonServer.map("ap_id", apId, "apd_id", SalonServer.nextId(), "salon_id", req.arg(0),
                    "client_id", req.param("ClientId"), "service_id", services[i], "service", s.get("service"),
                    "staff_id", staff[i], "staff", find((List<?>) s.get("staff"), "staff_id", staff[i]).get("staff"),
                    "date", req.param("AppointmentDate"), "start", in[i], "finish", out[i], "price", prices[i]));
        }
        if (hold == 0)
            return SalonServer.map("status", 1, "message", "Your appointment is booked. Appointment ID:", "AppointmentId", apId);
        return SalonServer.map("status", 1, "message", "Please pay the booking hold for appointment #", "AppointmentId", apId,
                "payment_status", 1, "stripe_publishable_key", "pk_test_sample", "total_amount", hold);
    }

    static Map<?, ?> find(List<?> list, String key, Object value) {
        for (Object o : list)
            if (((Map<?, ?>) o).get(key).equals(value)) return (Map<?, ?>) o;
        throw new IllegalArgumentException("no " + key + " " + value);
    }

    static int minutes(Object hhmm) {
        int v = Integer.parseInt((String) hhmm);
        return v / 100 * 60 + v % 100;
    }

    static String hhmm(int minutes) {
        return String.format("%02d%02d", minutes / 60, minutes % 60);
    }
}
