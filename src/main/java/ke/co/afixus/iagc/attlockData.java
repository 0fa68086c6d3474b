/*
 * Carries one string for the attendance lock node, which Firebase Realtime Database writes as an
 * attKey field.
 */
package ke.co.afixus.iagc;

public class attlockData {

    private String attKey;

    public attlockData() {
    }

    public String getAttKey() {
        return attKey;
    }

    public void setAttKey(String attKey) {
        this.attKey = attKey;
    }

    public attlockData(String attKey) {
        this.attKey = attKey;
    }
}
