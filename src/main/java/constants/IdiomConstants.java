package constants;

public class IdiomConstants {
    /** The backend's base URL, where every API call starts (the stand-in backend on this machine). */
    public static final String BASE_URL = "http://127.0.0.1:8868/";
    public static final String CHANNELNO = "1";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
