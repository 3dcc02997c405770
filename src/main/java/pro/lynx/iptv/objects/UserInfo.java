/*
 * Holds account details for one user code as six strings (code_id, expire, osd, status,
 * user_agent, message), with plain getters and setters and no logic.
 */
package pro.lynx.iptv.objects;

public class UserInfo {
    /**
     * status and expire are kept as raw text and nothing here parses them, so any check on expiry
     * or status must be made by the caller against the string values.
     */
    String code_id, expire, osd, status, user_agent, message;

    public String getCode_id() {
        return code_id;
    }

    public String getExpire() {
        return expire;
    }
    public String getMessage() {
        return message;
    }
    public String getOsd() {
        return osd;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_agent() {
        return user_agent;
    }


    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOsd(String osd) {
        this.osd = osd;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }
}
