// Part of the server stand-in (see SalonServer).
public class BookingApi {
    static void register() {
    }
}
