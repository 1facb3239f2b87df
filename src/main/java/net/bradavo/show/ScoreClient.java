package net.bradavo.show;

import static com.adsmogo.offers.util.MogoOffersUtil.ADSMOGO;

import android.content.Context;
import android.os.Handler;

import com.adsmogo.offers.util.GetUserInfo;
import com.onekchi.escore.encrypt.EncryptUtil;
import com.onekchi.escore.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.model.KeyValue;
import net.bradavo.show.util.DebugLog;
import net.bradavo.show.util.DeviceInfo;
import net.bradavo.show.util.DeviceUtil;
import net.bradavo.show.util.HttpHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreClient
{
    /**
     * Last score read by fetchScore; it keeps its previous value whenever a fetch throws.
     */
    public static int score = 0;
    public static boolean enabled = true;
    /**
     * The HTTP helper and client below are static, so every instance shares them; each initParams
     * call replaces them.
     */
    static  HttpHelper httpHelper;
    static String sid;
    static HttpClient httpClient = null;
    private static String udId;
    private static String appKey;
    private static String timestamp;
    static String appId;
    /**
     * Filled by fetchSid from the first entry of the response's categoryVos array; it stays "" if
     * that array is absent or empty.
     */
    static String categoryId = "";
    static String sdkVersion = "2.0.3";
    static String uuid;
  

    Context context;
    /**
     * Key passed to EncryptUtil.encode for the "o" value of every POST; the same plaintext is also
     * sent as its MD5 in "m".
     */
    String encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
    Handler handler;
    /**
     * Holds aid, aik and ats, rebuilt by initParams and appended to every POST after o and m.
     */
    List commonParams;
    private String baseUrl;
    private String timestampUrl;
    private String collectUuidUrl;
    private String collectVisitUrl;
    private String uuidSoftListUrl;
    private String supplementMonitorUrl;
    private String aliveUrl;
    private String scoreUrl;
    private String captchaUrl;
    private String consumeScoreUrl;
    /**
     * These URL fields are package-private, unlike the private ones above, so other classes in
     * this package can reach them.
     */
    String wallListUrl;
    String wallMonitorUrl;
    private String pushUrl;
    String addScoreUrl;
    String shellLogUrl;

    /**
     * Builds a new SimpleDateFormat on every call rather than sharing one, because
     * SimpleDateFormat is not thread-safe and this is called from request code. The result has
     * millisecond precision in the default time zone, for example "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String formatTime(long time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date(time));
    }

    /**
     * Only builds the endpoint URLs from baseUrl and keeps the context and handler; no network
     * work happens here. initParams must run before any request, because the HTTP client, helper
     * and common params all start empty or null.
     */
    public ScoreClient(Context paramContext, Handler paramHandler)
    {
    	 this.commonParams = new ArrayList();
         this.baseUrl = "http://www.pointwall.example/EScore_SDK/";
         this.timestampUrl = (this.baseUrl + "common/getCurTimestamp.do");
         this.collectUuidUrl = (this.baseUrl + "visit/collectUuidMsg.do");
         this.collectVisitUrl = (this.baseUrl + "visit/collectVisitMsgExtend.do");
         this.uuidSoftListUrl = (this.baseUrl + "visit/collectUuidLocalSoftList.do");
         this.supplementMonitorUrl = (this.baseUrl + "adWall/supplementMonitor.do");
         this.aliveUrl = (this.baseUrl + "wall/app_alive.do");

    	this.scoreUrl = (this.baseUrl + "score/get_UuidScore.do");
         this.captchaUrl = (this.baseUrl + "common/getNEWCAPTCHA.do");
         this.consumeScoreUrl = (this.baseUrl + "score/uuid_ConsumeScore.do");
         this.wallListUrl = (this.baseUrl + "adWall/getListExtend.do");
         this.wallMonitorUrl = (this.baseUrl + "wall/wall_monitor.do");
         this.pushUrl = (this.baseUrl + "adPush/getPushExtend.do");
         this.addScoreUrl = (this.baseUrl + "score/uuid_AddScore.do");
         this.shellLogUrl = (this.baseUrl + "common/shellActionLog.do");
    	
    	
    	
    	
    	 DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙 loaded");
        this.context = paramContext;
        this.handler = paramHandler;
    }
   
    /**
     * Returns "" on any failure, such as malformed or null JSON or a missing key, so callers never
     * get null. The failure is only logged.
     */
    private static String getJsonString(String json,String key){
    	String res = "";
    	try
        {
            res  = new JSONObject(json).getString(key);
        }
        catch (Exception e)
        {
        	 DebugLog.errorTagged(ADSMOGO, "请检查您 乐豆 通用积分墙 ID填写是否正确，error:"+e.getMessage()+"  StackTrace:  ");
             e.printStackTrace();
        }
    
    	 return res;
    }

    /**
     * Sends a GET and takes the whole response body as the timestamp. It uses httpHelper, so
     * initParams must create httpHelper first. Network errors propagate, but if reading the body
     * fails the previous static timestamp is kept and returned.
     */
    private String fetchTimestamp() throws Exception
    {
    	 DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  请求时间戳");
        HttpGet request = new HttpGet(timestampUrl + "?yjf_version=" + sdkVersion);
        HttpResponse response = httpHelper.execute(request);
        HttpEntity entity = response.getEntity();
        try
        {
            timestamp  = EntityUtils.toString(entity);
        }
        catch (Exception e)
        {
        	DebugLog.errorTagged(ADSMOGO, "乐豆 通用积分墙  解析返回的时间戳错误" + e.getMessage()+"  StackTrace:  ");
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Sends device details as one query-style string, encoded into "o" with its MD5 in "m", plus
     * the common params. Those params must already hold aid, aik and ats. The reply is read as
     * {"data":{"uuid":...}}. If parsing fails, uuid keeps its earlier value and that value is
     * returned.
     */
    private String fetchUuid() throws Exception
    {
    	DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙 collectUuidMsg  获取用户唯一标识符，uuid");
        List parm = new ArrayList();
        String params = "yjf_version=" + sdkVersion + "&imei=" + GetUserInfo.getImei(context)
		 + "&telModel=" + GetUserInfo.getDeviceName()
		 + "&netEnv=" + "" 
		 + "&areaCode=" + GetUserInfo.getImsi(context)
		 + "&telNum=" +GetUserInfo.getLineNumber(context)
		 + "&operator=" + GetUserInfo.getProvidersName(context) 
		 + "&os=" + GetUserInfo.getOS()
		 + "&brand=" + GetUserInfo.getBrand()
		 +"&sw=" + GetUserInfo.getScreenWidth(context)
		 +"&sh="+GetUserInfo.getScreenHeight(context);
        parm.add(new BasicNameValuePair("o", EncryptUtil.encode(params, encryptKey)));
        parm.add(new BasicNameValuePair("m", MD5.encode(params)));
        parm.addAll(commonParams);
        HttpPost post = httpHelper.createPost(collectUuidUrl,parm);
        HttpResponse response = httpClient.execute(post);
        HttpEntity entity = response.getEntity();
        try
        {
            String t = EntityUtils.toString(entity);
            JSONObject dataJSON = new JSONObject(t);
            uuid = dataJSON.getJSONObject("data").getString("uuid");
        }
        catch (Exception e)
        {
        	DebugLog.errorTagged(ADSMOGO, "乐豆 通用积分墙  解析返回的uuid 错误: " + uuid + ":" +e.getMessage()+"  StackTrace:  ");
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Needs uuid from fetchUuid, since it goes into the request. sid is assigned before categoryId
     * is read, so a reply with an empty categoryVos still updates sid, while categoryId keeps its
     * old value.
     */
    private String fetchSid() throws Exception
    {
    	DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙 collectVisitMsgExtend  获取sid");
        List parm = new ArrayList();
        
        String param = "yjf_version=" + sdkVersion
                + "&sid=" + "" + "&uuid=" + uuid
                + "&channel=" + "mogo" + "&flag=0"
                + "&jar_color=" + "red" 
        		+ "&app_start_time="
                + formatTime(System.currentTimeMillis())
                + "&mac=" + (GetUserInfo.getIDByMAC(context));
        parm.add(new BasicNameValuePair("o", EncryptUtil.encode(param,encryptKey)));
        parm.add(new BasicNameValuePair("m", MD5.encode(param)));
        parm.addAll(commonParams);
        HttpPost post = httpHelper.createPost(collectVisitUrl, parm);
        HttpResponse response = httpClient.execute(post);
        HttpEntity entity = response.getEntity();
        String t  = "";
        try
        {
            t = EntityUtils.toString(entity);
            JSONObject json = new JSONObject(t);
            sid = json.getJSONObject("data").getString("sid");
            categoryId = json.getJSONObject("data").getJSONArray("categoryVos").getJSONObject(0).getString("category_id");
        }
        catch (Exception e)
        {
        	 DebugLog.errorTagged(ADSMOGO, "乐豆 通用积分墙  解析返回的 sid 错误  :" +t + " :"+e.getMessage()+"  StackTrace:  ");
             e.printStackTrace();
        }
        return sid;
    }

    /**
     * Returns the stored app list from AppRecordDao with new offers from the wall JSON appended,
     * and the stored list is always the base. If json is null, that list comes back unsorted. If a
     * JSONException occurs partway through, the offers already added are kept and the list is
     * still sorted.
     */
    public final ArrayList parseAds(String json)
    {
    	StringBuilder list = new StringBuilder();
		AppRecordDao appDao = new AppRecordDao(context);
		// loadAppList also fills list. The check below wraps each name in pipes, so list is read
		// as pipe-delimited package names.
		ArrayList<AppInfo> result = appDao.loadAppList(list);

		if(json!=null){
			try {
				JSONArray wallVo = new JSONObject(json).getJSONObject("data").getJSONArray("wallVo");
				String installedList = DeviceInfo.getInstalledPackageNames(context);
				for(int i=0; i<wallVo.length(); i++){
					JSONObject jsonObject = wallVo.getJSONObject(i);
					AppInfo appInfo = new AppInfo();
					String packageName = jsonObject.getString("packageName").trim();
					// An offer is skipped if it is already stored or already installed. The
					// stored-list test ignores case: with list "|com.a|com.b|" and packageName
					// "com.B", the text "|com.b|" is found, so the offer is dropped.
					if(!list.toString().toLowerCase().contains("|" + packageName.toLowerCase() + "|") && !DeviceInfo.isInList(packageName, installedList)){
					
						String resourceUrl = DeviceInfo.urlEncodeCjk(jsonObject.getString("resourceUrl"));
						
						String iconUrl = DeviceInfo.urlEncodeCjk(jsonObject.getJSONObject("detailVo").getString("detail_icon_Url"));

						appInfo.adId = jsonObject.getString("id");
						appInfo.ownerId = jsonObject.getString("ownerId");
						appInfo.title = jsonObject.getString("title");
						appInfo.packageName = packageName;
						appInfo.iconUrl = iconUrl;
						appInfo.url = resourceUrl;
						appInfo.description = jsonObject.getString("description");
						appInfo.downloadState = 0;
						appInfo.openState = 0;
						appInfo.apkSize = jsonObject.getInt("resourceSize");

						appInfo.adType = 4;
						appInfo.progress = 0;
						appInfo.filePath = "";
						appInfo.priority = appDao.computeScore(appInfo, installedList);
						appInfo.actionCode = 4;
						appInfo.detail = new KeyValue();
						appInfo.detail.version = jsonObject.getString("versionName");
						appInfo.detail.summary = jsonObject.getJSONObject("detailVo").getString("detail_seventh");

						appInfo.detail.apkSize = appInfo.apkSize;

						JSONArray screenshot = jsonObject.getJSONObject("detailVo").getJSONArray("detail_pictureVo");
						String screenshotStr = "";
						// Joins the screenshot URLs with commas and no trailing separator; two
						// pictures a and b give "a,b", and none gives "".
						for(int j=0; j<screenshot.length(); j++){
							if(j!=0)screenshotStr+=",";
							screenshotStr += screenshot.getJSONObject(j).getString("detail_picture_Url");
						}
						appInfo.detail.screenshotUrls = screenshotStr;

						String wallTypeStr = jsonObject.getJSONObject("detailVo").getString("detail_fifth");
						// The empty branch keeps a real value as it is; a null, blank or literal
						// "null" detail_fifth falls back to the default text.
						if(wallTypeStr!=null && !"".equals(wallTypeStr.trim()) && !"null".equalsIgnoreCase(wallTypeStr.trim())){
						}else wallTypeStr = "二次运行";

						appInfo.actionDesc = wallTypeStr;

						result.add(appInfo);
					}
				}
			} catch (JSONException e) {
				DebugLog.warnTagged(DeviceUtil.TAG, "parsePublicCustomJson Exception or not have ads");
			}
			// Sorting runs only when json was non-null, including after a partial parse, so new
			// offers are ordered together with the stored ones.
			Collections.sort(result,new WallOfferComparator(this));
		}

		return result;
    }

   

    /**
     * The order of steps matters. It creates the client and helper, then fetches the timestamp,
     * reads the config values, builds the common params, and finally fetches uuid and sid, each
     * step using state from the earlier ones. A network failure in any fetch propagates and leaves
     * the later steps undone.
     */
    public final void initParams() throws Exception
    {
        HttpParams httpParams = new BasicHttpParams();

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(httpParams, true);

        HttpClientParams.setRedirecting(httpParams, true);

        // This is the time in milliseconds to wait for a pooled connection from the manager, not a
        // socket read timeout.
        ConnManagerParams.setTimeout(httpParams, 6000 * 1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        // Each call replaces the shared client with a new connection manager, so requests after
        // this use the new client.
        httpClient = new DefaultHttpClient(manager, httpParams);
        DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  initParams 初始化请求对象");
        httpHelper = new HttpHelper();
        timestamp = fetchTimestamp();
        appId = getJsonString(AppConfig.configJson, "appId");
		udId = getJsonString(AppConfig.configJson, "udId");
		appKey = getJsonString(AppConfig.configJson, "appKey");
	
        DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  initParams 初始化 url 通用参数");
        // Clearing first stops aid, aik and ats from piling up as duplicates when initParams runs
        // again.
        commonParams.clear();
        commonParams.add(new BasicNameValuePair("aid", appId));
        // aik binds appId and udId to the timestamp just fetched, encrypted with appKey and then
        // hashed, so it changes whenever the timestamp changes.
        commonParams.add(new BasicNameValuePair("aik", MD5.encode(EncryptUtil.encrypt(appId
                + udId + timestamp, appKey))));
        commonParams.add(new BasicNameValuePair("ats", timestamp));
        uuid = fetchUuid();// 每次都获取
        sid = fetchSid();
    }

    /**
     * If initParams fails, the failure is only logged and the report thread still starts, using
     * whatever shared values are left from earlier runs.
     */
    public final void sendInstallAndOpen(AppInfo currentApp)
    {
    	DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  发送安装并打开 动作");
        try
        {
            initParams();
        }
        catch (Exception e)
        {
        	DebugLog.errorTagged(ADSMOGO, "乐豆 通用积分墙  发送安装并打开 动作 初始化参数 失败"+ e.getMessage()+"  StackTrace:  ");
        	 e.printStackTrace();
        }

        InstallReportThread report = new InstallReportThread(this,  currentApp);
        report.start();
    }

    public final void sendAction(AppInfo currentApp, int actionType)
    {
    	DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  发送动作 ");
        try
        {
            initParams();
        }
        catch (Exception e)
        {
        	DebugLog.errorTagged(ADSMOGO, "乐豆 通用积分墙 发送 动作 初始化参数 失败"+ e.getMessage()+"  StackTrace:  ");
        	 e.printStackTrace();
        }

        // Only types 1 and 4 start a thread; 2, 3 and any other value do nothing beyond the
        // initParams above.
        switch (actionType)
        {
          
            case 1:
            	 DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  发送下载 动作 ");
                new DownloadReportThread(this, currentApp).start();
                break;
            case 4:
            	 DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  发送二次打开 动作 ");
                new AddPointsThread(this, currentApp).start();
                break;
            case 2:
            case 3:
        }
    }

    /**
     * Always returns null. The list fetch runs on its own thread, so callers get results only
     * through that thread, not from this return value.
     */
    public final String loadWallList()
    {
    	 DebugLog.infoTagged(ADSMOGO, "乐豆 通用积分墙  获取积分墙列表");
         new ListFetchThread(this).start();
        return null;
    }

   
    /**
     * Returns at once; the message to the handler is sent from a separate thread.
     */
    public final void showDetailPage()
    {
		new Thread(new ShowDetailTask(this)).start();
    	
    }


    /**
     * POSTs params to a points-wall url the way every call here does (o, m and the common fields)
     * and returns the body; a status other than 200 fails as a dropped connection does. initParams
     * must have run.
     */
    final String post(String url, String params) throws Exception
    {
        List parm = new ArrayList();
        parm.add(new BasicNameValuePair("o", EncryptUtil.encode(params, encryptKey)));
        parm.add(new BasicNameValuePair("m", MD5.encode(params)));
        parm.addAll(commonParams);
        HttpResponse response = httpClient.execute(httpHelper.createPost(url, parm));
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
        {
            throw new Exception("乐豆 通用积分墙 请求失败:" + response.getStatusLine());
        }
        return EntityUtils.toString(response.getEntity());
    }

    /**
     * Runs the full initParams sequence, with several round trips, before the score request, and
     * every failure propagates to the caller. A 200 reply with a body that lacks data.score throws
     * JSONException, and score keeps its earlier value.
     */
    public final int fetchScore() throws Exception
    {
            initParams();
            List parm = new ArrayList();
            String params = "yjf_version=" + sdkVersion
            		+ "&uuid=" + uuid  
    				+ "&appId=" + appId;
    			parm.add(new BasicNameValuePair("o", EncryptUtil.encode(params,encryptKey)));
    			parm.add(new BasicNameValuePair("m", MD5.encode(params)));
    			parm.addAll(commonParams);
            HttpPost httpPost = httpHelper.createPost(scoreUrl, parm);
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            String t = "";
            // A null entity is treated the same as a non-200 status, so EntityUtils never gets
            // null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                    && entity != null)
            {
               t = EntityUtils.toString(entity);
               JSONObject jsonO = new JSONObject(t);
               score = jsonO.getJSONObject("data").getInt("score");
            }
            else
            {
                throw new Exception("乐豆 通用积分墙 获取积分失败，超时，或者返回有问题:" + t);
            }
        return score;
    }
}
