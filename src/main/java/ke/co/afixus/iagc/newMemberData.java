package ke.co.afixus.iagc;

/**
 * Member record written at registration under the member's category, special group,
 * allMembers/<uid> and MembersAll/<system ID>. Its readers take name, gender, category, phoneno,
 * memberSystemID and userId; admin is false at registration.
 */
public class newMemberData {

    private String name, gender, category, sgroup, residence, phoneno, email, userId, memberSystemID;
    private boolean admin;

    public newMemberData(String name, String gender, String category, String sgroup, String residence, String phoneno, String email, boolean admin, String userId, String memberSystemID) {
        this.name = name;
        this.gender = gender;
        this.category = category;
        this.sgroup = sgroup;
        this.residence = residence;
        this.phoneno = phoneno;
        this.email = email;
        this.admin = admin;
        this.userId = userId;
        this.memberSystemID = memberSystemID;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getCategory() {
        return category;
    }

    public String getSgroup() {
        return sgroup;
    }

    public String getResidence() {
        return residence;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getEmail() {
        return email;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getUserId() {
        return userId;
    }

    public String getMemberSystemID() {
        return memberSystemID;
    }

    /**
     * Written to isAdmins/<uid>: the user id and the same admin flag.
     */
    static class adminsAdd {

        private String userId;
        private boolean admin;

        public adminsAdd(String userId, boolean admin) {
            this.userId = userId;
            this.admin = admin;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isAdmin() {
            return admin;
        }
    }
}
