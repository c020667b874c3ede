package app.alnenia.com.alnenia.Models;

/**
 * Holds a user's name, id, token, phone, type and device id as strings, each starting out as an
 * empty string.
 */
public class UserData {
    /**
     * Because of these empty-string defaults, a default-constructed object returns "" rather than
     * null from every getter until a setter runs; the six-argument constructor and the setters can
     * still store null.
     */
    private String name = "";
    private String userid = "";
    private String token = "";
    private String phone = "";
    private String type = "";
    private String device_id = "";

    /**
     * No-argument constructor for mappers that fill the object through the setters.
     */
    public UserData() {
    }

    public UserData(String name, String userid, String token, String phone, String type, String device_id) {
        this.name = name;
        this.userid = userid;
        this.token = token;
        this.phone = phone;
        this.type = type;
        this.device_id = device_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
