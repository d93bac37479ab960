/*
 * Lazily created singleton whose payment methods do nothing: init and setCallback discard their
 * arguments, getProductPrice returns "0" for every sku, and payProduct only logs the sku.
 */
package fce;

import fce.utils.RetroLog;

public class PayMgr {

    private static PayMgr _inst;

    public static PayMgr instance() {
        if (_inst == null) {
            _inst = new PayMgr();
        }
        return _inst;
    }

    public void init(String licenseKey) {

    }

    private void loadProductDetails() {

    }

    public String getProductPrice(String sku) {
        return "0";
    }

    public void payProduct(String sku) {
        RetroLog.log("payProduct " + sku);
    }

    public void setCallback(String success, String fail, String cancel) {

    }

    public static void setPaymentCallback(String success, String fail, String cancel) {
        instance().setCallback(success, fail, cancel);
    }
}
