/*
 * Wraps the MdidSdkHelper SDK to fetch device identifiers and reports each attempt as JMData
 * analytics events. loadLibrary must run first: it sets the shared isArchSupport flag, and
 * getDeviceIds returns without doing anything while that flag is false. getDeviceIds then
 * initialises the certificate held in the static cert field, sets a timeout and starts the SDK
 * with idListener. Results reach idListener from the SDK or directly for the failure codes, and
 * the listener passes only the OAID to the AppIdsUpdater given to the constructor.
 */
package com.valderia.core.utils.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.valderia.core.func.analysis.JMData;
import com.valderia.core.utils.text.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MsaHelper_v2 {


    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    public static final String TAG = "DemoHelper";
    /**
     * Shared by all instances and written only by loadLibrary.
     */
    public static boolean isArchSupport = false;

    /**
     * Static, so it must be filled before the first getDeviceIds on any instance.
     */
    public static String cert = "";
    /**
     * Per instance: InitCert is retried on each getDeviceIds call until it returns true.
     */
    private boolean certReady = false;

    public boolean isSDKLogOn = true;

    private final AppIdsUpdater appIdsUpdater;

    public MsaHelper_v2(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }


    /**
     * Builds a readable summary of the certificate for analytics. Blank input gives "certInfo is
     * null", and a parse failure gives "[Cert Format Error]". Otherwise the result has subject,
     * validity dates in the default time zone, and a final tag from checkValidity against the
     * current time.
     */
    public static String getCertInfo(String certStr) {
        if (StringUtil.isBlank(certStr)) {
            return "certInfo is null";
        }
        InputStream in = new ByteArrayInputStream(certStr.getBytes());
        X509Certificate cert = null;
        //create x509 cert object
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(in);
        } catch (CertificateException e) {
            return "[Cert Format Error]";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //get notice cert info
        String certInfo = "Cert: "
                + "\n" + "SubjectName: " + cert.getSubjectX500Principal().getName()
                + "\n" + "Not Before: " + sdf.format(cert.getNotBefore())
                + "\n" + "Not After: " + sdf.format(cert.getNotAfter());
        try {
            cert.checkValidity();// check expire date
        } catch (CertificateExpiredException e) {
            return certInfo + "\n[Expired]";
        } catch (CertificateNotYetValidException e) {
            return certInfo + "\n[NotYetValid]";
        }
        return certInfo + "\n[Valid]";// check expire date pass
    }

    public static void loadLibrary(){
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            // Uses an empty default, so a missing property gives "" and counts as supported.
            String val = (String) method.invoke(cls, "ro.product.cpu.abi", "");
            // x86 ABIs skip the native library. Any failure, including a failed loadLibrary, also
            // leaves the flag false.
            if (val.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary("msaoaidsec");
            }
        } catch (Throwable e) {
            isArchSupport = false;
        }
    }

    /**
     * 获取开发者证书
     * @param assetsFilePath assets文件路径，e.g. xxxx.pem
     * @return 证书内容
     */
    public static String loadPemFromAssetFile(Context context,String assetsFilePath) {
        // The file is read line by line with '\n' after each line, so the result always ends with
        // a newline when non-empty. An IOException yields "".
        try (InputStream in = context.getAssets().open(assetsFilePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {

            // Read the string line by line.
            StringBuilder  builder = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            new StringBuilder().append("loadPemFromAssetFile succ:").append(builder);

            return builder.toString();
        } catch (IOException e) {
        }
        return "";
    }


    private IIdentifierListener idListener = new IIdentifierListener() {

        /**
         * 获取ID变更参数，结果通过 updater 返回
         * @param supplier
         */
        @Override
        public void onSupport(IdSupplier supplier) {
            // The updater is checked because the constructor accepts null.
            if (supplier == null) {
                return;
            }
            AppIdsUpdater _listener = appIdsUpdater;
            if (_listener == null) {
                return;
            }

            boolean support = supplier.isSupported();
            boolean limit_enable = supplier.isLimited();

            String OAID = supplier.getOAID();
            String VAID = supplier.getVAID();
            String AAID = supplier.getAAID();

            String ids = new StringBuilder().append("support: ").append(support ? "true" : "false")
                .append("\n").append("limit: ").append(limit_enable ? "true" : "false")
                .append("\n").append("OAID: ").append(OAID)
                .append("\n").append("VAID: ").append(VAID)
                .append("\n").append("AAID: ").append(AAID)
                .append("\n").toString();
            new StringBuilder().append("onSupport: ids: \n").append(ids);
            _listener.onIdsValid(OAID);


        }
    };

    /**
     * Requests all three identifier types.
     */
    public void getDeviceIds(Context cxt) {
        getDeviceIds(cxt, true, true, true);
    }

    public void getDeviceIds(Context cxt, boolean oaidFlag, boolean vaidFlag, boolean aaidFlag) {
        if (!MsaHelper_v2.isArchSupport) {
            return;
        }

        int errCode = 0;

        if (!certReady) {

            // Reports the certificate status before each initialisation attempt, including when
            // cert is still empty.
            JMData.onEvent("oaid_cert_status", new HashMap<String, String>() {{
                put("info", getCertInfo(cert));
            }});

            // Error is caught so a missing or broken native SDK does not crash the caller.
            // certReady then stays false and the next call tries again.
            try {
                certReady = MdidSdkHelper.InitCert(cxt, cert);
            } catch (Error e) {
                e.printStackTrace();
            }
        }

        try {
            // The timeout value is in milliseconds, so 5000 is five seconds.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }

        String msg = "unKnow";
        final int code;
        try {
            // If InitSdk throws, errCode stays 0, which falls into the final else branch and is
            // reported with msg "unKnow".
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, oaidFlag, vaidFlag, aaidFlag, idListener);
        } catch (Error e) {
            e.printStackTrace();
        }

        IdSupplierImpl mIdSuppler = new IdSupplierImpl();

        // For the codes the chain maps to error names, the SDK is not relied on to call back, so
        // idListener is fed an empty IdSupplierImpl and the updater still receives a call. The
        // delay and OK codes leave the callback to the SDK.
        if (errCode == 1008616) {
            idListener.onSupport(mIdSuppler);
            msg = "INIT_ERROR_CERT_ERROR";
        } else if (errCode == 1008612) {
            idListener.onSupport(mIdSuppler);
            msg = "INIT_ERROR_DEVICE_NOSUPPORT";
        } else if (errCode == 1008613) {
            idListener.onSupport(mIdSuppler);
            msg = "INIT_ERROR_LOAD_CONFIGFILE";
        } else if (errCode == 1008611) {
            idListener.onSupport(mIdSuppler);
            msg = "INIT_ERROR_MANUFACTURER_NOSUPPORT";
        } else if (errCode == 1008615) {
            idListener.onSupport(mIdSuppler);
            msg = "INIT_ERROR_SDK_CALL_ERROR";
        } else if (errCode == 1008614) {
            msg = "INIT_INFO_RESULT_DELAY";
        } else if (errCode == 1008610) {
            msg = "INIT_INFO_RESULT_OK";
        } else {
            new StringBuilder().append("getDeviceIds: unknown code: ").append(errCode);
        }

        // Copied into finals because the anonymous HashMap subclass below can only capture
        // effectively final locals.
        code = errCode;
        final String finalMsg = msg;
        JMData.onEvent("oaid_get_status", new HashMap<String, Object>() {{
            put("code", code);
            put("msg", finalMsg);
        }});

    }


}
