package com.calvonia.utils;

/**
 * The logged-in account; both fields stay "" until a login fills them.
 */
public class Up2SkyData {
    private String user_name = "";
    private String phone_no = "";
    // Set while P22Help is to show the pay help instead of the general help.
    private boolean isPayHelp = false;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public boolean getIsPayHelp() {
        return isPayHelp;
    }

    public void setIsPayHelp(boolean isPayHelp) {
        this.isPayHelp = isPayHelp;
    }
}
