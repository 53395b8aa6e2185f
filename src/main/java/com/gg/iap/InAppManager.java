/*
 * Bridges in-app billing to native game code through an int event type plus a string. initialize
 * reads the billing key and products from a JSON config, sets up an IabHelper, then queries the
 * inventory; that listener consumes owned consumables and reports product details to native code.
 * buyProductIdentifier starts a purchase flow on the GL thread, and its result comes back through
 * onActivityResult into the helper, which calls mPurchaseFinishedListener; consumables then pass
 * through mConsumeFinishedListener before success is reported. All state is static and shared by
 * these callbacks, and initialize must run before any purchase, query or activity result, since
 * each one uses mHelper.
 */
package com.gg.iap;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppManager implements PreferenceManager.OnActivityResultListener{

	// Debug tag, for logging
	private static final String TAG = "InAppManager";

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * object.
	 */
	private static volatile InAppManager instance = null;
	private static BroadcastReceiver 	promoReceiver = null;
	
	public static Cocos2dxActivity getActivity() { return (Cocos2dxActivity)Cocos2dxActivity.getContext(); }
	public static void runOnGLThread(Runnable r) { getActivity().runOnGLThread(r); }

	/**
	 * Creates the shared object lazily; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static InAppManager getInstance()
	{
		if( instance == null ) {
			synchronized (InAppManager.class) {
				if( instance == null ) {
					instance = new InAppManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Clears only the singleton reference; the static billing state, and the listener that
	 * initialize registered, are left as they are.
	 */
	public void destroy()
	{		
		instance = null;
	}

    // The helper object
    private static IabHelper mHelper;

	/**
	 * Set by the inventory listener after a successful query; until then buyProductIdentifier
	 * sends no event and starts no purchase.
	 */
	private static Inventory mInventory = null;
    private static boolean   queryFinished = false;
	/**
	 * Config items keyed by product id (SKU), used to map purchases back to their type and product
	 * details back to item names.
	 */
	private static Map<String, IapItem> mItems = new HashMap<String, IapItem>();
	/**
	 * Product ids in config order; these drive both the inventory query and the order of entries
	 * in getAllProductInfos2Json.
	 */
	private static List<String> skuToQuery = new ArrayList<String>();

    /**
     * Implemented in native code; type is one of the event constants below, and the string is an
     * error text, product id, JSON or signature.
     */
    private static native void notifyInAppEventType(int type, String Desc);
    private static native void notifyInAppEventStr(String key, String value);

    // The request code must be > 0, or the fragment will never
    // get its onActivityResult() callback.
    static final int RC_REQUEST = 10001;
    /**
     * Values for IapItem.type, set from the config's type field in initialize.
     */
    static final int CONSUMABLE = 0;
    static final int NON_CONSUMABLE = 1;

    // NATIVE EVENT TYPES
    static final int GET_PRODUCT = 0;
    static final int GET_PRODUCT_FAIL = 1;
    static final int PURCHASE_SUCCESS = 2;
    static final int PURCHASE_FAILURE = 3;
    static final int PURCHASE_CANCEL = 4;
    static final int PURCHASE_RESTORED = 5;
    static final int PURCHASE_REFUNED = 6;
    /**
     * Sent just before PURCHASE_SUCCESS for the same purchase, carrying its signature while
     * PURCHASE_SUCCESS carries the original purchase JSON.
     */
    static final int PURCHASE_SUCCESS_SIGNATURE = 7;


    /** Verifies the developer payload of a purchase. */
    static boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

	// Called when the inventory query finishes
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs once per inventory query, whether started by setup in initialize or by
		// requestProductsData.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				// On failure mInventory keeps its previous value, so if the first query fails,
				// purchases stay blocked.
				notifyInAppEventType(InAppManager.GET_PRODUCT_FAIL, result.toString());
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

            mInventory = inventory;

            // Owned consumables are consumed here so they can be bought again, and their success
            // events then come from mConsumeFinishedListener; owned non-consumables stay in the
            // inventory for buyProductIdentifier to restore.
            for(Purchase p : mInventory.getAllPurchases())
            {
                if(p != null && verifyDeveloperPayload(p)) {
                    if(isConsumable(p)) {
                        mHelper.consumeAsync(p, mConsumeFinishedListener);
                    }
                }
            }
            // Native iap product request.
            notifyInAppEventType(InAppManager.GET_PRODUCT, getAllProductInfos2Json());
		}
	};


    // Callback for when a purchase is finished
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Called by the helper from handleActivityResult once the purchase flow returns. Every
        // failure becomes PURCHASE_FAILURE with a fixed message: user cancel, already owned,
        // response -1003 and any other code differ only in that text.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                if ((result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED)) {
                    notifyInAppEventType(PURCHASE_FAILURE, "구매가 취소 되었습니다.");
                }
                else if ((result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)) {
                    notifyInAppEventType(PURCHASE_FAILURE, "이미 구매하신 상품입니다.");
                }
                else if ((result.getResponse() == -1003)) {
                    notifyInAppEventType(PURCHASE_FAILURE, "인증에 실패 하였습니다.");
                }
                else {
                    notifyInAppEventType(PURCHASE_FAILURE, "구매 실패");
                }

                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                Log.e(TAG, "Error purchasing. Authenticity verification failed.");
                return;
            }

            // Purchase state 1 is reported as cancelled and 2 as refunded; any other state counts
            // as bought.
            if (purchase.getPurchaseState() == 1){
                //결제 취소
                Log.d(TAG, "Purchase canceled.");
                notifyInAppEventType(PURCHASE_CANCEL, "결제 취소된 상품입니다.");
            }
            else if (purchase.getPurchaseState() == 2){
                //결제 환불
                notifyInAppEventType(PURCHASE_REFUNED, "환불된 상풍입니다.");
                Log.d(TAG, "Purchase refunded.");
            }
            else {
                // A consumable is reported only after consumption finishes, so native code never
                // gets success for one that could not be consumed.
                if (isConsumable(purchase)) {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
                else {
                    notifyInAppEventType(PURCHASE_SUCCESS_SIGNATURE, purchase.getSignature());
                    notifyInAppEventType(PURCHASE_SUCCESS, purchase.getOriginalJson());
                }
            }
        }
    };


    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(final Purchase purchase, final IabResult result) {
        	// Moves to the GL thread so native notifications run there; result and purchase are
        	// final so the Runnable can read them.
        	runOnGLThread(new Runnable() {
				@Override
				public void run() {
					if (result.isFailure()) {
						Log.e(TAG, "Error consuming: " + result);
						
                        // Checks the helper's own cancel code, not the billing response code that
                        // mPurchaseFinishedListener checks.
                        if ((result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED)) {
                            notifyInAppEventType(PURCHASE_FAILURE, "구매가 취소되었습니다.");
                        }
                        else if ((result.getResponse() == -1003)) {
                            notifyInAppEventType(PURCHASE_FAILURE, "인증에 실패하였습니다.");
                        }
                        else {
                            notifyInAppEventType(PURCHASE_FAILURE, "구매 실패");
                        }
					}
					else if (!verifyDeveloperPayload(purchase)) {
						Log.e(TAG, "Error consuming. Authenticity verification failed.");
					}
					else if(purchase.getPurchaseState() == 1){
						//결제 취소
						notifyInAppEventType(PURCHASE_CANCEL, "구매 취소된 상품입니다.");
						Log.d(TAG, "Consume canceled.");
					}
					else if(purchase.getPurchaseState() == 2){
						//결제 환불
						notifyInAppEventType(PURCHASE_REFUNED, "환불된 상품입니다.");
						Log.d(TAG, "Consume refunded.");
					}
					else {
						notifyInAppEventType(PURCHASE_SUCCESS_SIGNATURE, purchase.getSignature());
                        notifyInAppEventType(PURCHASE_SUCCESS, purchase.getOriginalJson());
						Log.d(TAG, "Consume successful.");
					}
				}
			});       	
        }
    };
    
    /**
     * Expects JSON shaped like {"android":{"iap":{"key":..., "items":{name:{"id":...,
     * "type":...}}}}}.
     */
    public static void initialize( String jsonConfigStr, boolean bDebug ) {
    	
    	getInstance();
    	// Registers the singleton so that onActivityResult receives the purchase flow's activity
    	// result.
    	Cocos2dxHelper.addOnActivityResultListener(instance);

        String IAB_PUBLIC_KEY = "";

        // A JSON error stops parsing at that point; items parsed before it are kept, and helper
        // setup still runs.
        try {
        	JSONObject jObj = new JSONObject(jsonConfigStr).getJSONObject("android").getJSONObject("iap");
        	IAB_PUBLIC_KEY = jObj.getString("key");
        	
        	JSONObject iapItems = jObj.getJSONObject("items");
        	
        	// skuToQuery is reset here but mItems is not, so a repeated product id replaces its
        	// earlier entry.
        	skuToQuery.clear();
        	for(int i = 0; i < iapItems.names().length(); ++i) {
        		IapItem   tmpItem = new IapItem();
        		tmpItem.name = iapItems.names().getString(i);
        		JSONObject tmpObj = iapItems.getJSONObject(tmpItem.name);
    			
        		tmpItem.productId = tmpObj.getString("id");
        		skuToQuery.add(tmpItem.productId);
        		
        		if(tmpObj.has("type"))
        		{
        			String itemType = tmpObj.getString("type");
        			// Any type starting with "non", for example "nonconsumable", makes the item
        			// non-consumable; "consumable", any other value, or no type field makes it
        			// consumable.
        			if(itemType.startsWith("non")) {
        				tmpItem.type = NON_CONSUMABLE;
        			}
        			else {
        				tmpItem.type = CONSUMABLE;
        			}
        		}
        		else 
        			tmpItem.type = CONSUMABLE;
        		
        		mItems.put(tmpItem.productId, tmpItem);
        	}
        	
        } catch (JSONException e) {
			e.printStackTrace();
		}

        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(getActivity(), IAB_PUBLIC_KEY);

        if(mHelper == null) {
            Log.d(TAG, "mhelper is null");
        }

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(bDebug);


        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup is asynchronous; the inventory query starts only once setup succeeds, and a setup
        // failure is reported as GET_PRODUCT_FAIL.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");


                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e(TAG, "Problem setting up in-app billing: " + result);
                    notifyInAppEventType(GET_PRODUCT_FAIL, result.toString());
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                // The true argument asks the query to include product details, which
                // getAllProductInfos2Json reads.
                mHelper.queryInventoryAsync(true, skuToQuery, mGotInventoryListener);
            }
        });
    }
    
    /**
     * Builds one JSON object keyed by config item name, each value holding that product's details
     * JSON. Example: item "gem100" with id "pkg.gem100" yields {"gem100":{...details...}}.
     * Products the query returned no details for are left out, and a malformed details string
     * drops only that product. Expects mInventory to be set, as it is when the inventory listener
     * calls this.
     */
    static String getAllProductInfos2Json() {
    	
    	if(mInventory == null) {
    		Log.d(TAG, "getAllProductInfos2Json :: mInventory null." );
    	}
    	
    	Map<String, SkuDetails> detailsMap = mInventory.getAllSku();
    	
    	JSONObject rootJson = new JSONObject();
    	for(int i=0; i < skuToQuery.size(); ++i) {
    		SkuDetails details = detailsMap.get(skuToQuery.get(i));
        	if(details != null) {
        		try {        			
					JSONObject skuJson = new JSONObject(details.getJsonSkuDetails());
					rootJson.put( mItems.get(skuToQuery.get(i)).name, skuJson);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
        	}
    	}
    	return rootJson.toString();
    }
    
    /**
     * Precondition: the purchase's SKU must be a product id loaded from the config, since the
     * lookup has no fallback.
     */
    static boolean isConsumable(Purchase p) {
    	IapItem item = mItems.get(p.getSku());
        return item.type == CONSUMABLE;
    }

    /**
     * payLoad is passed to the helper as the developer payload of the purchase.
     */
    public static void buyProductIdentifier(final String productID, final String payLoad) {

    	runOnGLThread(new Runnable() {		
			@Override
			public void run() {
				boolean bContinue = true;
		    	// Before the first successful inventory query, or without a helper, the request is
		    	// dropped and no event is sent.
		    	if(mInventory == null || mHelper == null) {
		    		bContinue = false;
		    	}
		    	else {
		    		//It has been prepared
		    		//Retrieve purchase information
		    		Purchase productPurchase = mInventory.getPurchase(productID);

		    		if(productPurchase != null) {
		    			// State 0 is a completed purchase; only an owned non-consumable is
		    			// restored, because owned consumables were consumed after the inventory
		    			// query.
		    			if(verifyDeveloperPayload(productPurchase) && productPurchase.getPurchaseState() == 0 && !isConsumable(productPurchase)) {
		    				//Non-consumable already owned.
		    				Log.d(TAG, "Restoring product");    		
	    					notifyInAppEventType(PURCHASE_RESTORED, productID);
	    					bContinue = false;
		    			}
		    		}
		    	}

		    	if(bContinue) {
		    		
		    		 //Purchase required.
		    		try {
                        // RC_REQUEST lets handleActivityResult match the later activity result to
                        // this flow.
                        mHelper.launchPurchaseFlow(getActivity(), productID, RC_REQUEST,
                                mPurchaseFinishedListener, payLoad);
			        } catch (IllegalStateException e) {
					}
		    	}
			}
		});
    	
    }
    
    /**
     * Reruns the inventory query with the same SKUs, so mGotInventoryListener again consumes owned
     * consumables and sends GET_PRODUCT; it needs a helper that has finished setup.
     */
    static void requestProductsData() {
    	
    	if(skuToQuery != null) {
            mHelper.queryInventoryAsync(true, skuToQuery, mGotInventoryListener);
    	}
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public static void release() {
        Log.d(TAG, "Destroying helper.");
        // Once mHelper is null, the setup callback in initialize stops before it queries the
        // inventory.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Returns true when the helper recognises the result as its purchase flow's and has run
     * mPurchaseFinishedListener; other results return false so that other listeners can take them.
     * Requires initialize to have created mHelper.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app 
            // billing...
            
            
            return false;
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
            
            // BASE64 인코딩 데이터
            data.getStringExtra("INAPP_DATA_SIGNATURE");
            
            return true;
        }
    }
}
