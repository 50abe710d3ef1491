/*
 * Sells 59 one-time in-app products through the Play Billing library, reports each completed
 * purchase to the game, and then consumes it. onCreate connects the BillingClient, and a
 * successful connection fetches purchases the user already owns. buyItem stores the chosen index
 * in the static selectedProduct, queries that product's details and launches the purchase screen.
 * Both finished flows (through onPurchasesUpdated) and owned purchases go through handlePurchase.
 * handlePurchase maps the product id back to its index, calls Game.notifyItemBought and consumes
 * the purchase. Its consume callback records a pay event and turns on the no-ads preference and
 * flag.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

public class platform_spread extends auditorium_love implements PurchasesUpdatedListener{
    private BillingClient billingClient;

    public static final String TAG = "221fff";

    /**
     * Index 1..59 of the product being bought or last handled. It is static, so buyItem,
     * queryDetailsAndLaunchBillingFlow, handlePurchase and the consume callback all read and
     * overwrite the same value.
     */
    public static int selectedProduct = 1;
    /**
     * Each id is "cn" followed by its index, e.g. index 6 is "cn6".
     * queryDetailsAndLaunchBillingFlow builds ids the same way, and handlePurchase compares
     * against these constants to recover the index.
     */
    static final String PRODUCT_ID_6 = "cn6";
    static final String PRODUCT_ID_8 = "cn8";
    static final String PRODUCT_ID_4 = "cn4";
    static final String PRODUCT_ID_40 = "cn40";
    static final String PRODUCT_ID_41 = "cn41";
    static final String PRODUCT_ID_42 = "cn42";
    static final String PRODUCT_ID_43 = "cn43";
    static final String PRODUCT_ID_44 = "cn44";
    static final String PRODUCT_ID_45 = "cn45";
    static final String PRODUCT_ID_46 = "cn46";
    static final String PRODUCT_ID_47 = "cn47";
    static final String PRODUCT_ID_48 = "cn48";
    static final String PRODUCT_ID_49 = "cn49";
    static final String PRODUCT_ID_1 = "cn1";
    static final String PRODUCT_ID_10 = "cn10";
    static final String PRODUCT_ID_11 = "cn11";
    static final String PRODUCT_ID_12 = "cn12";
    static final String PRODUCT_ID_13 = "cn13";
    static final String PRODUCT_ID_14 = "cn14";
    static final String PRODUCT_ID_15 = "cn15";
    static final String PRODUCT_ID_16 = "cn16";
    static final String PRODUCT_ID_17 = "cn17";
    static final String PRODUCT_ID_18 = "cn18";
    static final String PRODUCT_ID_19 = "cn19";
    static final String PRODUCT_ID_9 = "cn9";
    static final String PRODUCT_ID_2 = "cn2";
    static final String PRODUCT_ID_20 = "cn20";
    static final String PRODUCT_ID_21 = "cn21";
    static final String PRODUCT_ID_22 = "cn22";
    static final String PRODUCT_ID_23 = "cn23";
    static final String PRODUCT_ID_24 = "cn24";
    static final String PRODUCT_ID_25 = "cn25";
    static final String PRODUCT_ID_26 = "cn26";
    static final String PRODUCT_ID_27 = "cn27";
    static final String PRODUCT_ID_28 = "cn28";
    static final String PRODUCT_ID_29 = "cn29";
    static final String PRODUCT_ID_3 = "cn3";
    static final String PRODUCT_ID_30 = "cn30";
    static final String PRODUCT_ID_31 = "cn31";
    static final String PRODUCT_ID_32 = "cn32";
    static final String PRODUCT_ID_33 = "cn33";
    static final String PRODUCT_ID_34 = "cn34";
    static final String PRODUCT_ID_35 = "cn35";
    static final String PRODUCT_ID_36 = "cn36";
    static final String PRODUCT_ID_37 = "cn37";
    static final String PRODUCT_ID_38 = "cn38";
    static final String PRODUCT_ID_39 = "cn39";
    static final String PRODUCT_ID_7 = "cn7";
    static final String PRODUCT_ID_5 = "cn5";
    static final String PRODUCT_ID_50 = "cn50";
    static final String PRODUCT_ID_51 = "cn51";
    static final String PRODUCT_ID_52 = "cn52";
    static final String PRODUCT_ID_53 = "cn53";
    static final String PRODUCT_ID_54 = "cn54";
    static final String PRODUCT_ID_55 = "cn55";
    static final String PRODUCT_ID_56 = "cn56";
    static final String PRODUCT_ID_57 = "cn57";
    static final String PRODUCT_ID_58 = "cn58";
    static final String PRODUCT_ID_59 = "cn59";

    private BillingFlowParams[] flowParamsCache = new BillingFlowParams[59];

    /**
     * queryDetailsAndLaunchBillingFlow uses billingClient without a null check, so this setup must
     * have run before any purchase is started.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBillingClient();

    }

    /**
     * Ignores indexes outside 1..59. For example, buyItem(12) stores 12 and requests product
     * "cn12", while buyItem(0) or buyItem(60) returns without doing anything.
     */
    public void buyItem(int num) {
        if (num > 59 || num <= 0) return;
        selectedProduct = num;
        queryDetailsAndLaunchBillingFlow();
    }

    private void initBillingClient(){
        // Registers this activity as the PurchasesUpdatedListener, so finished purchase flows
        // arrive in onPurchasesUpdated. enablePendingPurchases lets the library report purchases
        // that are not yet paid; handlePurchase skips those.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // Only logs; nothing here reconnects, so later billing calls rely on the
                    // connection staying up.
                    Log.i(TAG,"onBillingServiceDisconnected");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    int response_code = billingResult.getResponseCode();
                    // Owned purchases are fetched only after a successful setup. They take the
                    // same path as fresh ones, so a purchase that was bought but never consumed is
                    // reported and consumed now.
                    if (response_code == BillingClient.BillingResponseCode.OK) {
                        queryExistingPurchases();
                    }
                }
            });
        }
    }

    public void queryExistingPurchases() {
        if (billingClient != null) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // A failed query, a null list or an empty list leaves nothing to handle.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() > 0) {
                        for (Purchase pur : list) {
                            handlePurchase(pur);
                        }
                    }
                }
            });
        }
    }

    public void queryDetailsAndLaunchBillingFlow() {
        // Turns the stored index into its product id, e.g. selectedProduct 7 gives "cn7".
        String productId = "cn" + selectedProduct;

        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params,new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // The response code is not checked; a non-empty details list is enough to
                // continue. A flow is launched for each returned product, normally one since only
                // one id was requested, and each flow carries a single product.
                if (list != null && list.size() > 0) {
                    for (ProductDetails d : list) {
                        List<BillingFlowParams.ProductDetailsParams> ProductDetailsParamsList = new ArrayList<>();
                        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(d).build();
                        ProductDetailsParamsList.add(productDetailsParams);
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(ProductDetailsParamsList)
                                .build();
                        billingClient.launchBillingFlow(platform_spread.this, billingFlowParams);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // endConnection runs only when the client reports it is ready, for example not when setup
        // never finished.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    public void saveIntPreference(String k, int v) {
        // Uses a preference file named after the package. commit writes synchronously, so the
        // value is stored by the time the method returns.
        SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(k, v);
        editor.commit();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult == null) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        // Only OK is acted on; user cancellations and errors fall through the switch with no
        // action.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // Each purchase in the update goes through handlePurchase, the same path used for
                // purchases found at startup.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                }
                break;
        }
    }

    /**
     * Order matters here: the item is reported to the game first, then consumed. The analytics
     * event and the no-ads setting come only after Play confirms the consume.
     */
    private void handlePurchase(Purchase purchase) {
        // Pending or unspecified purchases are neither reported nor consumed here. They are
        // handled when a later update or query delivers them in the PURCHASED state.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // The purchase token tells consumeAsync which purchase to consume; consuming lets the same
        // product be bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        List<String> products = purchase.getProducts();
        if (products != null) {
            // A purchase may list several products, and each one is mapped and reported
            // separately.
            for (int i = 0; i < products.size(); i++) {
                Log.e(TAG, "######## " + products.get(i));
                String p = products.get(i);
                // The ids are all distinct, so at most one of these checks matches a given id;
                // e.g. "cn23" sets selectedProduct to 23.
                if (PRODUCT_ID_1.equals(p)) {
                    selectedProduct = 1;
                }
                if (PRODUCT_ID_2.equals(p)) {
                    selectedProduct = 2;
                }
                if (PRODUCT_ID_3.equals(p)) {
                    selectedProduct = 3;
                }
                if (PRODUCT_ID_4.equals(p)) {
                    selectedProduct = 4;
                }
                if (PRODUCT_ID_5.equals(p)) {
                    selectedProduct = 5;
                }
                if (PRODUCT_ID_6.equals(p)) {
                    selectedProduct = 6;
                }
                if (PRODUCT_ID_7.equals(p)) {
                    selectedProduct = 7;
                }

                if (PRODUCT_ID_8.equals(p)) {
                    selectedProduct = 8;
                }
                if (PRODUCT_ID_9.equals(p)) {
                    selectedProduct = 9;
                }
                if (PRODUCT_ID_10.equals(p)) {
                    selectedProduct = 10;
                }
                if (PRODUCT_ID_11.equals(p)) {
                    selectedProduct = 11;
                }
                if (PRODUCT_ID_12.equals(p)) {
                    selectedProduct = 12;
                }
                if (PRODUCT_ID_13.equals(p)) {
                    selectedProduct = 13;
                }
                if (PRODUCT_ID_14.equals(p)) {
                    selectedProduct = 14;
                }
                if (PRODUCT_ID_15.equals(p)) {
                    selectedProduct = 15;
                }
                if (PRODUCT_ID_16.equals(p)) {
                    selectedProduct = 16;
                }
                if (PRODUCT_ID_17.equals(p)) {
                    selectedProduct = 17;
                }
                if (PRODUCT_ID_18.equals(p)) {
                    selectedProduct = 18;
                }
                if (PRODUCT_ID_19.equals(p)) {
                    selectedProduct = 19;
                }
                if (PRODUCT_ID_20.equals(p)) {
                    selectedProduct = 20;
                }
                if (PRODUCT_ID_21.equals(p)) {
                    selectedProduct = 21;
                }
                if (PRODUCT_ID_22.equals(p)) {
                    selectedProduct = 22;
                }
                if (PRODUCT_ID_23.equals(p)) {
                    selectedProduct = 23;
                }
                if (PRODUCT_ID_24.equals(p)) {
                    selectedProduct = 24;
                }
                if (PRODUCT_ID_25.equals(p)) {
                    selectedProduct = 25;
                }
                if (PRODUCT_ID_26.equals(p)) {
                    selectedProduct = 26;
                }
                if (PRODUCT_ID_27.equals(p)) {
                    selectedProduct = 27;
                }
                if (PRODUCT_ID_28.equals(p)) {
                    selectedProduct = 28;
                }
                if (PRODUCT_ID_29.equals(p)) {
                    selectedProduct = 29;
                }
                if (PRODUCT_ID_30.equals(p)) {
                    selectedProduct = 30;
                }
                if (PRODUCT_ID_31.equals(p)) {
                    selectedProduct = 31;
                }
                if (PRODUCT_ID_32.equals(p)) {
                    selectedProduct = 32;
                }
                if (PRODUCT_ID_33.equals(p)) {
                    selectedProduct = 33;
                }
                if (PRODUCT_ID_34.equals(p)) {
                    selectedProduct = 34;
                }
                if (PRODUCT_ID_35.equals(p)) {
                    selectedProduct = 35;
                }
                if (PRODUCT_ID_36.equals(p)) {
                    selectedProduct = 36;
                }
                if (PRODUCT_ID_37.equals(p)) {
                    selectedProduct = 37;
                }
                if (PRODUCT_ID_38.equals(p)) {
                    selectedProduct = 38;
                }
                if (PRODUCT_ID_39.equals(p)) {
                    selectedProduct = 39;
                }
                if (PRODUCT_ID_40.equals(p)) {
                    selectedProduct = 40;
                }
                if (PRODUCT_ID_41.equals(p)) {
                    selectedProduct = 41;
                }
                if (PRODUCT_ID_42.equals(p)) {
                    selectedProduct = 42;
                }
                if (PRODUCT_ID_43.equals(p)) {
                    selectedProduct = 43;
                }
                if (PRODUCT_ID_44.equals(p)) {
                    selectedProduct = 44;
                }
                if (PRODUCT_ID_45.equals(p)) {
                    selectedProduct = 45;
                }
                if (PRODUCT_ID_46.equals(p)) {
                    selectedProduct = 46;
                }
                if (PRODUCT_ID_47.equals(p)) {
                    selectedProduct = 47;
                }
                if (PRODUCT_ID_48.equals(p)) {
                    selectedProduct = 48;
                }
                if (PRODUCT_ID_49.equals(p)) {
                    selectedProduct = 49;
                }
                if (PRODUCT_ID_50.equals(p)) {
                    selectedProduct = 50;
                }
                if (PRODUCT_ID_51.equals(p)) {
                    selectedProduct = 51;
                }
                if (PRODUCT_ID_52.equals(p)) {
                    selectedProduct = 52;
                }
                if (PRODUCT_ID_53.equals(p)) {
                    selectedProduct = 53;
                }
                if (PRODUCT_ID_54.equals(p)) {
                    selectedProduct = 54;
                }
                if (PRODUCT_ID_55.equals(p)) {
                    selectedProduct = 55;
                }
                if (PRODUCT_ID_56.equals(p)) {
                    selectedProduct = 56;
                }
                if (PRODUCT_ID_57.equals(p)) {
                    selectedProduct = 57;
                }
                if (PRODUCT_ID_58.equals(p)) {
                    selectedProduct = 58;
                }
                if (PRODUCT_ID_59.equals(p)) {
                    selectedProduct = 59;
                }

                // Called once per product in the purchase, with the index just mapped.
                Game.notifyItemBought(selectedProduct);

            }
        }
        // Runs asynchronously after consumeAsync completes, so it reads the static selectedProduct
        // as it stands at that moment.
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Log.e(TAG, "onConsumeResponse selectedProduct " + selectedProduct);
                    // Records an analytics pay event whose order and item names carry the index,
                    // e.g. "order5" and "coin5" for product 5.
                    TalkingDataSDK.onPay("user","order"+selectedProduct,1,"USD","google play","coin"+selectedProduct,1);
                    // Any successful consume, whatever the product, stores no_ads = 10000 and sets
                    // the ads-removed flag.
                    saveIntPreference("no_ads", 10000);
                    click_lake.adsRemoved = true;
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeListener);
    }

}
