/*
 * Holds two long values, a maximum accepted count and an instant figure. The no-argument
 * constructor leaves both at 0 until the setters run, and the two-argument constructor sets both
 * at once.
 */
package ke.co.afixus.iagc;

public class maxBookingsData {
    private long maxAccepted;
    private long instantFigure;

    public maxBookingsData(){

    }

    public long getMaxAccepted() {
        return maxAccepted;
    }

    public void setMaxAccepted(long maxAccepted) {
        this.maxAccepted = maxAccepted;
    }

    public long getInstantFigure() {
        return instantFigure;
    }

    public void setInstantFigure(long instantFigure) {
        this.instantFigure = instantFigure;
    }

    public maxBookingsData(long maxAccepted, long instantFigure) {
        this.maxAccepted = maxAccepted;
        this.instantFigure = instantFigure;
    }
}
