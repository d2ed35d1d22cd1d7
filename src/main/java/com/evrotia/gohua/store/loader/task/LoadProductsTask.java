/*
 * Fetches one page of products or order records and reports it to a Handler. run builds request
 * parameters by kind and posts them to the request URI while holding the engine's per-URI lock. On
 * a good response it parses the items, writes them through the store content provider and sends
 * them. With no network, no response, unparsable JSON or a status other than 1, it reads the
 * cached rows instead. Each outcome is at most one Message whose arg1 comes from resultCodeFor,
 * and successful lists travel in the bundle under "products".
 */
package com.evrotia.gohua.store.loader.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrotia.gohua.util.NetworkUtil;
import com.evrotia.gohua.store.image.model.LoadRequest;
import com.evrotia.gohua.store.core.ApiRequest;
import com.evrotia.gohua.store.core.ProductParser;
import com.evrotia.gohua.store.data.OrderRecord;
import com.evrotia.gohua.store.data.ProductItem;
import com.evrotia.gohua.store.data.StoreQueries;
import com.evrotia.gohua.store.loader.ImageLoaderEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadProductsTask implements Runnable {
    private LoadRequest request;
    private ImageLoaderEngine engine;
    private Handler handler;
    private Context context;
    private ApiRequest productService;
    private ProductParser parser;

    public LoadProductsTask(LoadRequest payRequest, ImageLoaderEngine engine, Handler handler,Context context) {
        this.request =payRequest;
        this.engine = engine;
        this.handler = handler;
        this.context = context;
        ApiRequest mApiRequest = new ApiRequest();
        this.productService = mApiRequest;
        ProductParser mProductParser = new ProductParser();
        this.parser = mProductParser;
    }

    @Override
    public final void run() {
        int orderTabId = 0;
        // Holding the per-URI lock for the whole run stops two tasks for the same URI from
        // interleaving their deletes and inserts in the provider tables.
        ReentrantLock uriLock = this.engine.getUriLock(this.request.uri);
        uriLock.lock();
        try {
            String params = "";
            // Kind 1 builds product parameters for the tab, and kind 2 builds order parameters for
            // the order tab and channel. Any other kind leaves params empty apart from the paging
            // suffix.
            switch (this.request.kind) {
                case 1:
                    Log.i("imagegohua", "info.mTabid  :  " + this.request.tabId);
                    params = ApiRequest.buildProductParams(this.context, request.tabId, request.token);
                    break;
                case 2:
                    orderTabId = this.request.orderTabId;
                    String token = request.token;
                    int channelId = request.channelId;
                    params = ApiRequest.buildOrderParams(this.context, orderTabId, token, channelId);
                    break;
                default:
                    break;
            }
            // the page, its size and the user go with every list request
            params += "&pageindex=" + request.pageIndex + "&pagesize=" + request.pageSize + "&userid=" + request.userId;
            int kind = this.request.kind;
            int mode = this.request.mode;
            // Each early return unlocks first, because the catch below covers only runtime
            // exceptions and the lock must be released on every path.
            if (!NetworkUtil.isNetworkAvailable(this.context)) {
                loadFromLocal(kind, mode);
                uriLock.unlock();
                return;
            }
            // A null response is treated like being offline and falls back to the cache.
            String response = ApiRequest.fetch(this.request.uri, params);
            if (response == null) {
                loadFromLocal(kind, mode);
                uriLock.unlock();
                return;
            }
            JSONObject object;
            try {
                // A parse failure prints the trace and takes the same local fallback.
                object = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                loadFromLocal(kind, mode);
                uriLock.unlock();
                return;
            }
            // Success requires a "result" object whose "status" is 1; optInt yields 0 when that
            // field is absent.
            JSONObject result = object.optJSONObject("result");
            if (result != null) {
                int stateCode = result.optInt("status");
                if (stateCode == 1) {
                    // On success the whole response goes to the handler for its kind. A kind other
                    // than 1 or 2 sends no message at all.
                    switch (kind) {
                        case 1:
                            handleProductResponse(object, kind, mode);
                            break;
                        case 2:
                            handleOrderResponse(object, kind, mode);
                            break;
                        default:
                            break;
                    }
                    uriLock.unlock();
                    return;
                }
            }
            // request failed or returned a bad status: fall back to the local copy
            loadFromLocal(kind, mode);
            uriLock.unlock();
        } catch (RuntimeException e) {
            uriLock.unlock();
            throw e;
        }
    }

    /**
     * Maps a mode and an outcome to arg1. Mode 1 gives 1 on success and 2 on failure, mode 2 gives
     * 3 and 4, and any other mode gives 0.
     */
    private static int resultCodeFor(int mode, boolean succ) {
        switch (mode) {
            case 1:
                return succ ? 1 : 2;
            case 2:
                return succ ? 3 : 4;
            default:
                return 0;
        }
    }

    /**
     * Failure message: what is 1 for mode 1 and 2 for every other mode, and no data bundle is
     * attached.
     */
    private void sendError(int mode) {
        Message message = this.handler.obtainMessage();
        int resultCode = resultCodeFor(mode, false);
        message.arg1 = resultCode;
        if (mode == 1) {
            message.what = 1;
        } else {
            message.what = 2;
        }
        this.handler.sendMessage(message);
    }

    /**
     * Reads rows cached by an earlier successful load: products by the request's tab id, or all
     * order records. A null query result, and for orders also channel id 10, becomes an error
     * message. A kind other than 1 or 2 sends nothing.
     */
    private void loadFromLocal(int kind, int mode) {
        if (this.context == null) {
            sendError(mode);
            return;
        }
        switch (kind) {
            case 1:
                List<ProductItem> productItemList = StoreQueries.queryProducts(this.context.getContentResolver(), "parentid = ? ",
                        new String[]{String.valueOf(this.request.tabId)});
                if (productItemList == null) {
                    sendError(mode);
                    return;
                }
                // The local path passes -2 as the paging value, where a network load passes the
                // server's "ispaging".
                sendProducts(productItemList, mode, -2);
                return;
            case 2:
                List orderRecordList = StoreQueries.queryOrderRecords(this.context.getContentResolver());
                if ((orderRecordList == null) || (request.channelId == 10)) {
                    sendError(mode);
                    return;
                }
                sendOrders(orderRecordList, mode, -2);
                return;
        }
    }

    /**
     * Success message: what is 3, arg1 comes from resultCodeFor, arg2 is the paging value, and the
     * list is serialized into the bundle. The cast requires a Serializable List implementation,
     * such as the ArrayList built in handleProductResponse.
     */
    private void sendProducts(List<ProductItem> products, int mode, int paging) {
        Message message = this.handler.obtainMessage();
        int resultCode = resultCodeFor(mode, true);
        message.arg1 = resultCode;
        int pagingArg = paging;
        message.arg2 = pagingArg;
        message.what = 3;
        Bundle bundle = new Bundle();
        String key = "products";
        Serializable serializableList = (Serializable)products;
        bundle.putSerializable(key, serializableList);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    private void handleProductResponse(JSONObject data, int kind, int mode) {
        if ((data == null) || (this.context == null)) {
            sendError(mode);
            return;
        }
        try {
            // optJSONArray returns null when "values" is missing, so length() then throws and the
            // outer catch turns it into an error message.
            JSONArray productList = data.optJSONArray("values");
            int length = productList.length();
            // An empty page in mode 1 falls back to the cached rows; in any other mode it is
            // reported as an error.
            if (length == 0) {
                if (mode == 1) {
                    loadFromLocal(kind, mode);
                } else {
                    sendError(mode);
                }
            } else {
                // In mode 1 the tab's old rows are deleted before any insert. A failed delete is
                // swallowed and the inserts still run.
                if (mode == 1) {
                    // a first page replaces the cached products of this tab
                    ContentResolver contentResolver = this.context.getContentResolver();
                    int parentid = this.request.tabId;
                    Uri uri = Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_product");
                    String selection = "parentid = ? ";
                    String[] selectionArgs = new String[1];
                    String value = String.valueOf(parentid);
                    selectionArgs[0] = value;
                    try {
                        contentResolver.delete(uri, selection, selectionArgs);
                    } catch (Exception e) {

                    }
                }
                // "ispaging" defaults to 0 when absent and is passed through unchanged as arg2.
                int ispaging = data.optInt("ispaging");
                List<ProductItem> ret = new ArrayList();
                for (int i = 0; i < length; i++) {
                    JSONObject productObject = productList.optJSONObject(i);
                    // Null array entries and items the parser rejects are skipped, so the sent
                    // list can be shorter than the page.
                    if (productObject != null) {
                        ProductItem item = ProductParser.parseProduct(productObject);
                        if (item != null) {
                            // Stamping the tab id lets the local query by parentid find these rows
                            // again.
                            item.parentId = this.request.tabId;
                            ret.add(item);
                            ContentResolver contentResolver = this.context.getContentResolver();
                            Uri url = Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_product");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("goodsid", Integer.valueOf(item.goodsId));
                            contentValues.put("goodsname", item.goodsName);
                            contentValues.put("previewimg", item.previewImage);
                            contentValues.put("stock", Integer.valueOf(item.count));
                            contentValues.put("amount", item.price);
                            contentValues.put("sales", Integer.valueOf(item.sales));
                            contentValues.put("parentid", Integer.valueOf(item.parentId));
                            contentValues.put("isdownapp", Integer.valueOf(item.isDownApp));
                            contentValues.put("downloadurl", item.downloadUrl);
                            contentValues.put("packagename", item.packageName);
                            contentValues.put("mapid", item.mapId);
                            // A failed insert is only logged; the item stays in the list sent to
                            // the handler.
                            try {
                                contentResolver.insert(url, contentValues);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                sendProducts(ret, mode, ispaging);
            }
        } catch (Exception e) {
            sendError(mode);
        }
    }

    /**
     * Same layout as sendProducts, including what 3 and the "products" bundle key, so nothing in
     * the message itself tells orders from products.
     */
    private void sendOrders(List<OrderRecord> orders, int mode, int paging) {
        Message message = this.handler.obtainMessage();
        int resultCode = resultCodeFor(mode, true);
        message.arg1 = resultCode;
        int pagingArg = paging;
        message.arg2 = pagingArg;
        message.what = 3;
        Bundle bundle = new Bundle();
        String key = "products";
        Serializable serializableList = (Serializable)orders;
        bundle.putSerializable(key, serializableList);
        message.setData(bundle);
        this.handler.sendMessage(message);
    }

    /**
     * Follows handleProductResponse; kind and mode mean the same as there.
     */
    private void handleOrderResponse(JSONObject data, int kind, int mode) {
        if ((data == null) || (this.context == null)) {
            sendError(mode);
            return;
        }
        try {
            JSONArray orderList = data.optJSONArray("values");
            int num = orderList.length();
            if (num == 0) {
                if (mode == 1) {
                    loadFromLocal(kind, mode);
                } else {
                    sendError(mode);
                }
            } else {
                // Unlike the product path, a mode 1 page clears the entire order table with no
                // selection, not just one tab's rows.
                if (mode == 1) {
                    ContentResolver contentResolver = this.context.getContentResolver();
                    Uri uri = Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_order_record");
                    try {
                        contentResolver.delete(uri, null, null);
                    }catch (Exception e){

                    }
                }
                int ispaging = data.optInt("ispaging");
                List ret = new ArrayList();
                for (int i = 0; i < num; i++) {
                    JSONObject productObject = orderList.optJSONObject(i);
                    if (productObject != null) {
                        OrderRecord item = ProductParser.parseOrder(productObject);
                        if (item != null) {
                            ret.add(item);
                            // orders of channel 10 are not cached locally
                            if (this.request.channelId != 10) {

                                ContentResolver contentResolver = this.context.getContentResolver();
                                Uri url = Uri.parse("content://com.evrotia.gohua.store.data.provider/tb_order_record");
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("orderid", Integer.valueOf(item.orderId));
                                contentValues.put("goodsid", Integer.valueOf(item.goodsId));
                                contentValues.put("goodsname", item.goodsName);
                                contentValues.put("previewimg", item.previewImage);
                                contentValues.put("createtime", item.createTime);
                                contentValues.put("orderstatus", Integer.valueOf(item.orderStatus));
                                contentValues.put("totalnum", Integer.valueOf(item.totalNum));
                                contentValues.put("amount", item.amount);
                                contentValues.put("classifydisplay", item.classifyDisplay);
                                try {
                                    contentResolver.insert(url, contentValues);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Order records carry no tab id, so the local fallback returns every cached order
                // whatever the request's tab.
                sendOrders(ret, mode, ispaging);
            }
        } catch (Exception e) {
            sendError(mode);
        }
    }
}
