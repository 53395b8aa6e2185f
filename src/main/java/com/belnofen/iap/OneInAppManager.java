/*
 * Bridges an in-app purchase plugin to the native game code. initialize reads the app id and
 * product list from a JSON config into mItems and creates the plugin. requestCommand and
 * requestPayment send requests, and one shared callback turns each reply into a numeric result
 * code plus a message for the native side. Every request stores its type in currRequestType, and
 * the callback reads that field to decide how to handle the reply, so a reply is matched to the
 * most recently sent request. initialize must run before any request, and after release no request
 * can be made until initialize runs again.
 */
package com.belnofen.iap;

import android.util.Log;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.ProcessType;
import com.skplanet.dodo.ReceiptVerificationTask;
import com.skplanet.dodo.helper.PaymentParams;
import com.skplanet.dodo.pdu.Response;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class OneInAppManager
{
    private static final String TAG = "OneIapManager";
    /**
     * App id read from the config in initialize and passed with every plugin request.
     */
    private static String mAid;
    /**
     * Type of the most recent request. The response callback switches on this value, so it must be
     * set before the plugin is called, as both request methods do.
     */
    private static int currRequestType = 0;
    
    // 결과 메시지 타입 
    private static int resultType = 0;
    
    private static String payload;
    
    /**
     * Values stored in OneIapItem.type; initialize picks one from the config's type text.
     */
    static final int CONSUMABLE		= 0;		// 소모성
    static final int NON_CONSUMABLE	= 1;		// 비소모성
    
    /**
     * Request types (1 to 5) and result codes (1 to 10) are separate numbering spaces. Request
     * types are only compared with currRequestType and result codes are only passed to the native
     * side, so a shared value such as 1 does not clash.
     */
    static final int PRODUCTS_INFO	 			= 1;		// online 상품정보 요청
    static final int PRODUCTS_INFO_SUCCESS	= 1;		// 성공
    static final int PRODUCTS_INFO_FAILURE	= 2;		// 실패
    static final int PURCHASE_HISTORY			= 2;		// 구매목록 조회
    static final int PURCHASE_HISTORY_SUCCESS		= 3;		// 성공
    static final int PURCHASE_HISTORY_FAILURE		= 4;		// 실패
    static final int CHANGE_PRODUCT_PROPERTIES	= 3;		// 상품속성 변경
    /**
     * Selectors for requestCommand's parameterType under CHANGE_PRODUCT_PROPERTIES. Each one picks
     * one of the action strings below.
     */
    static final int ACTION_CANCEL_SUBSCRIPTION 	= 0;		// 구독 해제
    static final int ACTION_SUBTRACTPOINT 			= 1;		// 포인트 차감
    static final int CHANGE_PRODUCT_PROPERTIE_SUCCESSS	= 5;		// 성공
    static final int CHANGE_PRODUCT_PROPERTIE_FAILURE		= 6;		// 실패
    static final int CHECK_PURCHASE_ABILLITY	 		= 4;		// 구매 가능여부 확인
    static final int CHECK_PURCHASE_ABILLITY_SUCCESSS	= 7;		// 성공
    static final int CHECK_PURCHASE_ABILLITY_FAILURE	= 8;		// 실패
    static final int PURCHASE_PAYMENT			= 5;		// 결제 요청
    static final int PURCHASE_PAYMENT_SUCCESS	= 9;		// 성공
    static final int PURCHASE_PAYMENT_FAILURE	= 10;	// 실패
    
    /**
     * Action names sent to the plugin: selector 0 sends the first, selector 1 sends the second.
     */
    private static String actionCancelSubscription = "cancel_subscription";
    private static String actionSubtractPoint = "subtract_points";
    
    /**
     * Configured items keyed by product id, not by the config key; the config key only becomes the
     * initial display name.
     */
    private static Map<String, OneIapItem> mItems = new HashMap<String, OneIapItem>();
    
    /**
     * Plugin instance; null until initialize runs and null again after release.
     */
    private static IapPlugin	mPlugin	= null;
    
    /**
     * Casts the framework's static context, so this only works while that context is a
     * Cocos2dxActivity.
     */
    public static Cocos2dxActivity getActivity() {
        return (Cocos2dxActivity)Cocos2dxActivity.getContext();
    }
    
    /**
     * Posts the runnable to the game's GL thread through the current activity.
     */
    public static void runOnGLThread(Runnable runnable) {
        OneInAppManager.getActivity().runOnGLThread(runnable);
    }
    
    // 네이티브 코드로 결과 이벤트를 전달한다.
    private static native void notifyInAppEventStr(String key, final String value);
    /**
     * Delivers a result code with either a plain message or, on purchase success, a JSON string.
     */
    private static native void notifyInAppEventType(int type, final String message);

    // 설정 JSON으로부터 appid와 상품 목록을 읽어들임
    public static void initialize(String configJSONString, boolean development) {
        // Expected shape is android.iap.appid plus android.iap.items, an object that maps each
        // display key to an object with id and an optional type. A malformed config stops parsing
        // at the first JSONException, but items stored before it remain and the plugin is still
        // created below.
        try {
            JSONObject config = new JSONObject(configJSONString);
            JSONObject platform = config.getJSONObject("android");
            JSONObject purchase = platform.getJSONObject("iap");

            mAid = purchase.getString("appid");

            JSONObject items = purchase.getJSONObject("items");
            int namesCount = items.names().length();
            for (int i = 0; i < namesCount; i++)
            {
                OneIapItem item = new OneIapItem();
                item.name = items.names().getString(i);
                
                JSONObject propertys = items.getJSONObject(item.name);
                item.productId = propertys.getString("id");
                // Any type text starting with "non" gives NON_CONSUMABLE; other text or a missing
                // type gives CONSUMABLE. For example, {"gold":{"id":"P1","type":"non-consumable"}}
                // stores key P1 with name gold and type 1.
                if(propertys.has("type"))
                {
                    if(propertys.getString("type").startsWith("non"))
                    {
                        item.type = NON_CONSUMABLE;  //비소모성 상품
                    }
                    else
                    {
                        item.type = CONSUMABLE;	   //소모성 상품
                    }
                }
                else
                {
                    item.type = CONSUMABLE;		//소모성 상품
                }
                
                // Keyed by product id, so a later entry with the same id replaces the earlier one.
                mItems.put(item.productId, item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Runs even after a parse failure. The flag selects the plugin's development or release
        // mode.
        mPlugin = IapPlugin.getPlugin( getActivity(), development ? "development" : "release" );
    }
    
    public static void release() {
        Log.d(TAG, "Destroying mPlugin.");
        
        // Exit is called before the reference is cleared so the plugin can shut down. Any request
        // after this needs a new initialize.
        if (mPlugin != null) { mPlugin.exit(); }
        mPlugin = null;
    }
    
    
    // IAP 요청 결과 콜백
    static IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback()
    {
        @Override
        protected void onResponse(Response response)
        {
            StringBuffer sb = new StringBuffer();
            sb.append("onResponse() \n");
            sb.append("To:"+response.toString());
            int i = 0;
            
            // The reply is interpreted by the last recorded request type, not by anything inside
            // the response.
            switch(currRequestType)
            {
                // Result code "0000" counts as success in every branch; any other code is a
                // failure, and the plugin's message is forwarded.
                case PRODUCTS_INFO:
                    // 상품정보 요청 성공일 경우
                    if (response.result.code.compareTo("0000") == 0)
                    {
                        // 상태메세지
                        resultType = PRODUCTS_INFO_SUCCESS;
                        // 상품정보
                        for (i = 0; i < response.result.count; i++)
                        {
                            // Walks result.count products. Only ids configured in initialize get a
                            // new name and price, and unknown ids are ignored, so the map never
                            // grows here.
                            Response.Product product = response.result.product.get(i);
                            // 설정된 아이템에 대해서만 이름과 가격을 갱신한다.
                            OneIapItem iapItem = mItems.get(product.id);
                            if(iapItem != null)
                            {
                                iapItem.name  = product.name;
                                iapItem.price = product.price;
                            }
                        }
                        Log.d(TAG, "PRODUCTS_INFO_SUCCESS");
                    }
                    else
                    {
                        resultType = PRODUCTS_INFO_FAILURE;
                        Log.d(TAG, "PRODUCTS_INFO_FAILURE");
                    }
                    // The native side gets the code and the plugin's message whether the request
                    // succeeded or failed.
                    notifyInAppEventType(resultType, response.result.message);
                    
                    Log.d(TAG, response.result.message);
                    break;
                case PURCHASE_HISTORY:
                    // 구매목록 요청 성공일 경우
                    if (response.result.code.compareTo("0000") == 0)
                    {
                        // 상태메세지
                        resultType = PURCHASE_HISTORY_SUCCESS;
                        Log.d(TAG, "PURCHASE_HISTORY_SUCCESS");
                    }
                    else
                    {
                        resultType = PURCHASE_HISTORY_FAILURE;
                        Log.d(TAG, "PURCHASE_HISTORY_FAILURE");
                    }
                    notifyInAppEventType(resultType, response.result.message);

                    Log.d(TAG, response.result.message);
                    break;
                case CHANGE_PRODUCT_PROPERTIES:
                    if(response.result.code.compareTo("0000") == 0)
                    {
                        resultType = CHANGE_PRODUCT_PROPERTIE_SUCCESSS;
                        Log.d(TAG, "CHANGE_PRODUCT_PROPERTIE_SUCCESSS");
                    }
                        else
                    {
                        resultType = CHANGE_PRODUCT_PROPERTIE_FAILURE;
                        Log.d(TAG, "CHANGE_PRODUCT_PROPERTIE_FAILURE");
                    }
                    notifyInAppEventType(resultType, response.result.message);
                    
                    Log.d(TAG, response.result.message);
                    break;
                case CHECK_PURCHASE_ABILLITY:
                    if (response.result.code.compareTo("0000") == 0)
                    {
                        resultType = CHECK_PURCHASE_ABILLITY_SUCCESSS;
                        Log.d(TAG, "CHECK_PURCHASE_ABILLITY_SUCCESSS");
                    }
                    else
                    {
                        resultType = CHECK_PURCHASE_ABILLITY_FAILURE;
                        Log.d(TAG, "CHECK_PURCHASE_ABILLITY_FAILURE");
                    }
                    notifyInAppEventType(resultType, response.result.message);

                    Log.d(TAG, response.result.message);
                    break;
                // On payment success a JSON summary is sent instead of the plain message.
                case PURCHASE_PAYMENT:
                    // 결제 요청 성공일 경우
                    if (response.result.code.compareTo("0000") == 0)
                    {
                        resultType = PURCHASE_PAYMENT_SUCCESS;
                        
                        JSONObject json = new JSONObject();
                        try {
                            // Only the first product of the reply is reported, and its kind goes
                            // out under "type". If a put fails, the JSON built so far is still
                            // sent.
                            json.put("id", response.result.product.get(0).id);
                            json.put("name", response.result.product.get(0).name);
                            json.put("type", response.result.product.get(0).kind);
                            json.put("price", response.result.product.get(0).price);
                            json.put("txid", response.result.txid);
                            json.put("receipt", response.result.receipt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        notifyInAppEventType(resultType, json.toString());
                        Log.d(TAG, "PURCHASE_PAYMENT_SUCCESS");
                    }
                    else
                    {
                        resultType = PURCHASE_PAYMENT_FAILURE;
                        notifyInAppEventType(resultType, response.result.message);
                    }
                    break;
                default:
                    break;
            }
        }
        
        @Override
        public void onError(String receiptId, String errorCode, String errorMessage)
        {
            // Maps the pending request type to its failure code. For an unknown type, resultType
            // keeps its previous value, and the error message is sent in every case.
            switch(currRequestType)
            {
                case PRODUCTS_INFO:
                    resultType = PRODUCTS_INFO_FAILURE;
                    break;
                case PURCHASE_HISTORY:
                    resultType = PURCHASE_HISTORY_FAILURE;
                    break;
                case CHANGE_PRODUCT_PROPERTIES:
                    resultType = CHANGE_PRODUCT_PROPERTIE_FAILURE;
                    
                    break;
                case CHECK_PURCHASE_ABILLITY:
                    resultType = CHECK_PURCHASE_ABILLITY_FAILURE;
                    break;
                case PURCHASE_PAYMENT:
                    resultType = PURCHASE_PAYMENT_FAILURE;
                    break;
                default:
                    break;
            }

            notifyInAppEventType(resultType, errorMessage);
        }
    };
    
    // 영수증 검증 콜백
    static ReceiptVerificationTask.RequestCallback mRvRequestCallback = new ReceiptVerificationTask.RequestCallback()
    {
        @Override
        public void onResponse(String response)
        {
        }
        
        @Override
        public void onError(int errorCode)
        {
        }
    };
    
    // 요청 타입에 따라 명령을 전송한다.
    public static String requestCommand(int requestType, String productId, int parameterType)
    {
        // Stored before sending so the shared callback can interpret the reply.
        currRequestType = requestType;
        String Result = "";
        switch(currRequestType)
        {
            // productId is ignored here; the request covers all products of the app id.
            case PRODUCTS_INFO:
                // online 상품정보 요청
                Result = mPlugin.sendCommandProductInfo(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, mAid);
                break;
            case PURCHASE_HISTORY:
                Result = mPlugin.sendCommandPurchaseHistory(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, mAid, productId);
                break;
            case CHANGE_PRODUCT_PROPERTIES:
                // Only parameterType 0 or 1 sends a request; other values leave Result at its
                // initial value.
                if(parameterType == ACTION_CANCEL_SUBSCRIPTION)
                {
                    Result = mPlugin.sendCommandChangeProductProperties(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, mAid, actionCancelSubscription, productId);
                }
                else if(parameterType == ACTION_SUBTRACTPOINT)
                {
                    Result = mPlugin.sendCommandChangeProductProperties(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, mAid, actionSubtractPoint, productId);
                }
                break;
            case CHECK_PURCHASE_ABILLITY:
                Result = mPlugin.sendCommandCheckPurchasability(mAbsRequestCallback, ProcessType.FOREGROUND_IF_NEEDED, mAid, productId);
                break;
            // Payments go through requestPayment, so PURCHASE_PAYMENT and any unknown type send
            // nothing here.
            default:
                
                break;
        }
        
        return Result;
    }
    
    
    // 아이템 이름을 설정한다.
    public static void setIapItemsName(String productKey, String productName)
    {
        // productKey must be a configured product id; otherwise get returns null and this line
        // throws.
        mItems.get(productKey).name = productName;
    }
    
    // 결제 요청
    public static String requestPayment(final String productKey, final String payload)
    {
        String Result;
        // Set first so the shared callback treats the reply as a payment result.
        currRequestType = PURCHASE_PAYMENT;
        
        // As in setIapItemsName, the key must be a configured product id.
        String productName = mItems.get(productKey).name;
        
        // An empty name leaves the product name out of the request; otherwise the name from the
        // config or from the latest product-info reply is sent. In both cases payload goes out as
        // the transaction id.
        if (productName.isEmpty())
        {
            PaymentParams params = new PaymentParams.Builder(mAid, productKey).addTid(payload).build();
            Result = mPlugin.sendPaymentRequest(mAbsRequestCallback, params);
        }
        else
        {
            PaymentParams params = new PaymentParams.Builder(mAid, productKey).addProductName(productName).addTid(payload).build();
            Result = mPlugin.sendPaymentRequest(mAbsRequestCallback, params);
            
        }
        
        return Result;
    }
}
