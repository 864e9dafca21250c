/*
 * Holds the server endpoint URLs that the screens post to or fetch from, all under the same
 * service base path. Fields marked final are constants; the rest are plain public static fields
 * that any code in the app can reassign at runtime.
 */
package com.example.pallab.posmachine;

public class StaticAccess {
    public static String TEST_URL = "https://backend.example/ablexpress/check_lic.php";
    public static final String SERVICE_URL = "https://backend.example/ablexpress/";
    public static final String GET_SIGN_IN_DATA_URL = "https://backend.example/ablexpress/signinn.php";
    /**
     * This holds only the base path, the same string as SERVICE_URL, with no script name.
     */
    public static final String GET_PAYMENT_INFO = "https://backend.example/ablexpress/";
    public static final String GET_PAYMENT_LIST = "https://backend.example/ablexpress/getpaymentlist.php";
    public static final String GET_BKASH_INFO = "https://backend.example/ablexpress/BkashNew.php";
    /**
     * The same script that ShopLoginCredentialsNew also calls by building its URL inline with a
     * "license" query string.
     */
    public static final String GET_LICENCE_URL = "https://backend.example/ablexpress/getlicenseN.php";
    public static final String GET_PRODUCTS_URL = "https://backend.example/ablexpress/products.php";
    public static final String GET_ALL_CUSTOMER_URL = "https://backend.example/ablexpress/customers.php";
    public static final String GET_CUSTOMERS_URL = "https://backend.example/ablexpress/getmlminfo_N.php";
    public static final String GET_CUSTOMERSET_URL = "https://backend.example/ablexpress/getmlminfoetN.php";
    public static final String GET_TRANSACTIONS = "https://backend.example/ablexpress/getTransactionDataAll.php";
    public static final String GET_TRANSACTIONST = "https://backend.example/ablexpress/getTransactionDataN.php";
    public static final String GET_UNPAID_LIST = "https://backend.example/ablexpress/unpaidlist.php";
    public static final String GET_BALANCE_INFO = "https://backend.example/ablexpress/getbalanceN.php";
    public static final String AMOUNT_ENTRY_URL = "https://backend.example/ablexpress/amountentryN.php";
    public static String GET_SHOP_CATEGORY_URL = "https://backend.example/ablexpress/getshopcategory.php";
    public static String GET_CASHBACK_CUSTOMER_URL = "https://backend.example/ablexpress/getcbcustomer.php";
    public static String GET_CB_AMOUNT_ENTRY_URL = "https://backend.example/ablexpress/cbamountentry.php";
    public static String GET_ODC_NUMBER_URL = "https://backend.example/ablexpress/getodcnumber.php";
    /**
     * Built from SERVICE_URL, so the value is the base path followed by the script name;
     * GET_SEND_BULK_URL is formed the same way.
     */
    public static String GET_ALL_THANA_LIST = SERVICE_URL+"getthanalist.php";
    public static final String GET_REGISTRATION_SUBMISSION_URL = "https://backend.example/ablexpress/registrationentryn.php";
    public static final String GET_REGISTRATION_CONFIRMATION_URL = "https://backend.example/ablexpress/registrationConfirm.php";
    public static String GET_SEND_BULK_URL = SERVICE_URL+"getunpaidbulk.php";
    public static String GET_MOBILE_NUMBER_URL = "https://backend.example/ablexpress/getmobile.php";
}
