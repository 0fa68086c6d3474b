/*
 * Holds one seat booking as four strings that are set once in the constructor and then only read
 * through the getters. There are no setters and no empty constructor, so each instance is fixed
 * once built.
 */
package ke.co.afixus.iagc;

/**
 * Seat booking written by bookingFrag under bookMySeat/<code>/<uid>.
 */
public class bookingsData {

    private String bookingCode, bname, bphone, dod;

    public String getBookingCode() {
        return bookingCode;
    }

    public String getBname() {
        return bname;
    }

    public String getBphone() {
        return bphone;
    }

    public String getDod() {
        return dod;
    }

    public bookingsData(String bookingCode, String bname, String bphone, String dod) {
        this.bookingCode = bookingCode;
        this.bname = bname;
        this.bphone = bphone;
        this.dod = dod;
    }
}
