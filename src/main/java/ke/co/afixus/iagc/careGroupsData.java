/*
 * Plain data holders mapped to the database: a member entry with name, gender, phone and category,
 * plus two nested static types, caregroupsAvaillable with four string fields and lockdata with
 * three. Each one has a no-argument constructor and a getter and setter for every field. With
 * these, the database can build an object from a snapshot and write it back. Stored property names
 * follow the getter names, such as mname or group_name.
 */
package ke.co.afixus.iagc;

public class careGroupsData {

    private String mname;
    private String mgender;
    private String mphoneno;
    private String category;

    public careGroupsData(){
        //empty constructor necessary for firebase
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMphoneno() {
        return mphoneno;
    }

    public void setMphoneno(String mphoneno) {
        this.mphoneno = mphoneno;
    }

    public String getMgender() {
        return mgender;
    }

    public void setMgender(String mgender) {
        this.mgender = mgender;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Parameters come in the order name, phone, gender, category, which differs from the field
     * order above, so callers must pass the phone before the gender.
     */
    public careGroupsData(String mname, String mphoneno, String mgender, String category) {
        this.mname = mname;
        this.mgender = mgender;
        this.mphoneno = mphoneno;
        this.category = category;
    }

    /**
     * Static, so the database can create it without an enclosing careGroupsData instance; its
     * stored keys are groupID, group_name, garea and gl_mobile, taken from the getter names.
     */
    static class caregroupsAvaillable {

        private String groupID;
        private String group_name;
        private String garea;
        private String gl_mobile;

        public caregroupsAvaillable(){
            //blank for firebase
        }

        public String getGroupID() {
            return groupID;
        }

        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGarea() {
            return garea;
        }

        public void setGarea(String garea) {
            this.garea = garea;
        }

        public String getGl_mobile() {
            return gl_mobile;
        }

        public void setGl_mobile(String gl_mobile) {
            this.gl_mobile = gl_mobile;
        }

        public caregroupsAvaillable(String groupID, String group_name, String garea, String gl_mobile) {
            this.groupID = groupID;
            this.group_name = group_name;
            this.garea = garea;
            this.gl_mobile = gl_mobile;
        }
    }


    /**
     * Static for the same reason; it stores mlock, cgnamex and id exactly as given to the
     * constructor, with no checks on any of them.
     */
    static class lockdata {

        private String mlock;
        private String cgnamex;
        private String id;

        public lockdata(){
            //empty for firebase
        }

        public String getMlock() {
            return mlock;
        }

        public void setMlock(String mlock) {
            this.mlock = mlock;
        }

        public String getCgnamex() {
            return cgnamex;
        }

        public void setCgnamex(String cgnamex) {
            this.cgnamex = cgnamex;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public lockdata(String mlock, String cgnamex, String id) {
            this.mlock = mlock;
            this.cgnamex = cgnamex;
            this.id = id;
        }
    }
}
