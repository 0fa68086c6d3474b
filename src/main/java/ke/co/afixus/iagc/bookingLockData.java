/*
 * Carries the one value written to a user's bookMySeat_lock entry once a booking is saved; the
 * no-argument constructor and accessors let the database build and store it.
 */
package ke.co.afixus.iagc;

public class bookingLockData {

    private String lockkeyBking;

    public bookingLockData(){
        //empty constructor for firebase
    }

    public String getLockkeyBking() {
        return lockkeyBking;
    }

    public void setLockkeyBking(String lockkeyBking) {
        this.lockkeyBking = lockkeyBking;
    }

    public bookingLockData(String lockkeyBking) {
        this.lockkeyBking = lockkeyBking;
    }

}
