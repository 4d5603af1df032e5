/*
 * Builds and sends one signed report to a monitoring or record endpoint on whatever thread runs
 * it. A constructor picks the endpoint and stores the report fields. run then joins those fields,
 * a timestamp and a JSON blob of device details into a query-style string, signs it with SignUtil,
 * and POSTs only the sign and the stored token as a form body. The reply goes to the optional
 * Callback: onSuccess with the body on HTTP 200, onFailure on any other code or on an IOException.
 */
package app.ad.task2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.cydetia.app.base.network.ServerBase;

import app.ad.task2.util.DeviceInfo;
import app.ad.task2.util.SignUtil;
import app.ad.task2.util.SpUtil;

public class AdReportTask implements Runnable{


    /**
     * Endpoint chosen by the constructor; the test flag in AdManager2 switches every constructor
     * to plain HTTP on ServerConstants.serverHost.
     */
    public String url="";

    public Context context;

    public String appLinkId;

    public String status;

    public Callback callback;

    /**
     * Form fields for the body. Every constructor starts it empty and run adds only sign and
     * token, so any other field must be put here by the caller before run.
     */
    public  Map<String,String> params;

    /**
     * Written as is_qiandao only when exactly 1; any other value leaves it out of the signed
     * string.
     */
    public int isSignIn=0;

    public String message;

    public String packageName;

    /**
     * The first constructor leaves this null, yet run still appends it, so the signed string then
     * carries from=null.
     */
    public String from;

    /**
     * Targets the aso monitor path rather than the ads one, and sets no from, message or callback.
     */
    public AdReportTask(Context context,String appLinkId,String status,String packageName) {
        url= AdManager2.useTestEnv?"http://"+ ServerConstants.serverHost+"/api/aso/monitor":"https://report.adsdk.example/api/aso/monitor";
        params=new HashMap<>();
        this.context=context;
        this.appLinkId=appLinkId;
        this.status=status;
        this.packageName=packageName;
    }

    public AdReportTask(Context context, String appLinkId, String status, String from, String packageName) {
        url = AdManager2.useTestEnv?"http://"+ ServerConstants.serverHost+"/api/ads/monitor":AdConfigKeys.getMonitorUrl();
        params=new HashMap<>();
        this.context=context;
        this.appLinkId=appLinkId;
        this.status=status;
        this.from=from;
        this.packageName=packageName;

    }

    public AdReportTask(Context context, String appLinkId, String status, String from, String packageName, int isSignIn) {
        url = AdManager2.useTestEnv?"http://"+ ServerConstants.serverHost+"/api/ads/monitor":AdConfigKeys.getMonitorUrl();
        params=new HashMap<>();
        this.context=context;
        this.appLinkId=appLinkId;
        this.status=status;
        this.from=from;
        this.packageName=packageName;
        this.isSignIn=isSignIn;

    }

    public AdReportTask(Context context, String appLinkId, String status, String message, String from, String packageName, int isSignIn) {
        url = AdManager2.useTestEnv?"http://"+ ServerConstants.serverHost+"/api/ads/monitor":AdConfigKeys.getMonitorUrl();
        params=new HashMap<>();
        this.context=context;
        this.appLinkId=appLinkId;
        this.status=status;
        this.message=message;
        this.from=from;
        this.packageName=packageName;
        this.isSignIn=isSignIn;

    }

    /**
     * The only constructor that sets callback; it targets the add-record endpoint, so only these
     * reports hand the server's reply back to the caller.
     */
    public AdReportTask(Context context, String appLinkId, String status, Callback callback,int isSignIn,String from, String packageName) {
        url = AdManager2.useTestEnv?"http://"+ ServerConstants.serverHost+"/api/ads/addrecord":AdConfigKeys.getAddRecordUrl();
        params=new HashMap<>();
        this.context=context;
        this.appLinkId=appLinkId;
        this.status=status;
        this.callback=callback;
        this.isSignIn=isSignIn;
        this.from=from;
        this.packageName=packageName;
    }

    @Override
    public void run() {

        StringBuilder body=new StringBuilder();

        // The token comes from the SDK's own preferences and is empty when none is stored.
        String token= SpUtil.getString(context,AdConfigKeys.configPrefsName,"token","");
        String cid=AdManager2.getInstance(context).getPrefString(AdConfigKeys.appIdKey);

        StringBuilder signSb=new StringBuilder();
        // The key order is fixed because the sign is computed over this exact text, so reordering
        // or renaming keys changes what the server must verify. A null appLinkId, status,
        // packageName or from is written as the text null.
        signSb.append("cid="+ cid +"&applinkid="+ appLinkId +"&status="+ status +"&time="+System.currentTimeMillis());
        signSb.append("&package=");
        signSb.append(packageName);
        signSb.append("&from=");
        signSb.append(from);

        JSONObject extraObj=new JSONObject();

        // A JSONException stops filling extra at the failing key, but run goes on and signs
        // whatever was put before it.
        try {
            extraObj.put("bright",""+ DeviceInfo.getBrightness(context));
            extraObj.put("connectionType", DeviceInfo.getConnectionType(context));
            extraObj.put("operatorType",DeviceInfo.getOperatorType(context));
            extraObj.put("userAgent",DeviceInfo.getUserAgent(context));
            extraObj.put("vendor", DeviceInfo.getVendor());
            extraObj.put("model", Build.MODEL);
            extraObj.put("osVersion",Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // msg and is_qiandao follow from and precede extra; for example, message x with isSignIn 1
        // gives ...&from=f&msg=x&is_qiandao=1&extra={...}.
        if(!TextUtils.isEmpty(message)){
            signSb.append("&msg="+message);
        }

        if(isSignIn==1) {
            signSb.append("&is_qiandao=" + isSignIn);
        }

        signSb.append("&extra="+extraObj.toString());
        String originalSign=signSb.toString();
        String sign= SignUtil.sign(originalSign);
        // The sign is URL-encoded before going into the body, while the token is added as stored.
        params.put("sign", URLEncoder.encode(sign));
        params.put("token",token);

        // HashMap order is unspecified, so sign and token may come in either order; an ampersand
        // goes only between pairs, never after the last.
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            body.append(entry.getKey()+"="+entry.getValue());
            if (it.hasNext()){
                body.append("&");
            }
        }
        try {

            // Adds sdkversion with ? when the URL has no query yet and with & otherwise, then
            // passes the result through ServerBase.rewrite before opening it.
            URL reportUrl=new URL(ServerBase.rewrite(url + (url.contains("?") ? "&" : "?") + "sdkversion=" + AdManager2.sdkVersion));
            HttpURLConnection connection = (HttpURLConnection) reportUrl.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST"); // 设置请求方式
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Connection", "Keep-Alive"); // 设置该请求的维持长连接
            connection.setRequestProperty("Charset", "UTF-8"); // 设置请求的额编码方式
            connection.connect();
            DataOutputStream dos = new DataOutputStream(
                        connection.getOutputStream());
            dos.writeBytes(body.toString());
            dos.flush();
            dos.close();


            int resultCode=connection.getResponseCode();
            // Only 200 counts as success. Lines are joined without separators, so a multi-line
            // reply reaches onSuccess as one line.
            if(HttpURLConnection.HTTP_OK == resultCode){
                StringBuffer sb=new StringBuffer();
                String readLine;
                BufferedReader responseReader =new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
                while((readLine=responseReader.readLine())!=null){
                    sb.append(readLine);
                }
                if(callback!=null){
                    callback.onSuccess(sb.toString());
                }
                responseReader.close();
            }else {
                if(callback!=null){
                    callback.onFailure();
                }
            }
        }catch(IOException e){
            e.printStackTrace();
            // A failure while connecting, writing or reading is printed and reported as onFailure.
            // The callback is checked because most constructors leave it null.
            if(callback!=null){
                callback.onFailure();
            }
        }
    }
}
