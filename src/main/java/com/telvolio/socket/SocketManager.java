/*
 * Keeps one process-wide Socket.IO client socket and the listener bookkeeping around it. The
 * socket is built only while the user is logged in, and its handshake query carries app
 * identifiers and the company id. getInstance builds a new manager whenever the instance or the
 * socket is null, so calls made before login keep retrying construction. Handlers are added only
 * to events that have none yet, and removed only from events that have some. emit refuses to send
 * while disconnected. The error and timeout listeners tear the socket down and post string events
 * on EventBus.
 */
package com.telvolio.socket;

import com.telvolio.PassengerApp;
import com.telvolio.R;
import com.telvolio.screens.helpers.AppPreferences;
import com.telvolio.util.AppUtils;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.Call;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class SocketManager {
    /**
     * Cleared together with socket by disconnect, so the next getInstance call builds a fresh
     * manager.
     */
    private static SocketManager instance = null;

    /**
     * Static, so every SocketManager shares it, and each new construction overwrites it.
     */
    private static Socket socket = null;

    private SocketManager() {
        try {
            if (AppPreferences.isLoggedIn()) {
                IO.Options opts = new IO.Options();
                opts.query = "appName=Terminal&AppId=YOUR_APP_ID&AppSecret=YOUR_APP_SECRET&cid=" + AppPreferences.getCompanyId();
                opts.timeout = 15 * 1000L;
                // forceNew gives each construction its own Manager instead of reusing one cached
                // for the same URL.
                opts.forceNew = true;
                opts.reconnection = true;
                // Websocket is listed first, so the client opens with it and falls back to long
                // polling.
                opts.transports = new String[]{"websocket", "polling"};
                if (StringUtils.isNotEmpty("")) {
                    opts.path = "/socket.io";
                    configureSsl(opts);
                    Manager manager = new Manager(new URI(System.getProperty("telvolio.socket", "https://socket.example:3000")), opts);
                    socket = manager.socket("");
                } else {
                    // The server URL comes from the system property telvolio.socket, or the
                    // built-in default when it is unset.
                    socket = IO.socket(System.getProperty("telvolio.socket", "https://socket.example:3000"), opts);
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            instance = null;
        }
    }

    /**
     * Builds a trust store holding only the bundled CA, so server certificates must chain to it.
     * The resulting OkHttpClient is installed both as the IO-wide default and on these options.
     * Any failure is printed and leaves opts unchanged.
     */
    private void configureSsl(IO.Options opts) {
        try {
            // Load the CA certificate bundled as a raw resource
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = PassengerApp.getAppContext().getResources().openRawResource(R.raw.moov_admin_security_certificate);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null initialises an empty store; setCertificateEntry on an unloaded
            // KeyStore throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            // The server certificate is checked against the CA above, and its host name by the
            // platform's default verifier
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .sslSocketFactory(AppUtils.createSocketFactory(sslContext), (X509TrustManager) tmf.getTrustManagers()[0])
                    .build();

            // These are process-wide defaults, so later IO.socket calls that set no factories of
            // their own also use this client.
            IO.setDefaultOkHttpWebSocketFactory((WebSocket.Factory) okHttpClient);
            IO.setDefaultOkHttpCallFactory((Call.Factory) okHttpClient);
            opts.webSocketFactory = okHttpClient;
            opts.callFactory = okHttpClient;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recreates the manager whenever no socket could be created yet
    public synchronized static SocketManager getInstance() {
        if (instance == null || socket == null) {
            // Before login the socket stays null, so every call builds a new manager and reads the
            // login state again.
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Goes through getInstance, so the call can itself trigger construction of a new manager.
     */
    public boolean isConnected() {
        if (getInstance() != null && getInstance().getSocket() != null && getInstance().getSocket().connected()) {
            return true;
        } else
            return false;
    }


    private Socket getSocket() {
        return socket;
    }

    /**
     * off() drops every handler on the socket and io().off() drops those on its manager. Nulling
     * both statics makes the next getInstance rebuild. With no socket, the first call throws, the
     * exception is printed and the log line still runs.
     */
    public void disconnect() {
        try {
            getInstance().getSocket().off();
            getInstance().getSocket().io().off();
            getInstance().getSocket().disconnect();
            getInstance().getSocket().close();
            instance = null;
            socket = null;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        AppUtils.logEvent("Socket", "Connection Cleared !");
    }

    /**
     * The connect listener is added directly, so repeated calls stack duplicates. The other three
     * go through on() and are added only when the event has no handler yet. Any exception, such as
     * a null socket, is printed.
     */
    void registerConnectListener(Emitter.Listener connectListener) {
        try {
            getInstance().getSocket().on("connect", connectListener);
            on("connect_timeout", connectTimeoutListener);
            on("error", errorListener);
            on("connect_error", errorListener);
            getInstance().getSocket().connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false lets callers fall back to connecting first and sending from a connect
     * listener.
     */
    boolean emit(String event, Object... args) {
        if (!getInstance().isConnected()) {
            return false;
        } else {
            getInstance().getSocket().emit(event, args);
            return true;
        }
    }

    public void on(String event, Emitter.Listener eventHandler) {
        // Once any handler exists for an event, later ones are dropped silently. Example: while an
        // earlier "send-message" listener is still attached, a second request's listener is not
        // added, and the reply goes to the first.
        if (hasNoListeners(event) && getInstance().getSocket() != null) {
            getInstance().getSocket().on(event, eventHandler);
        }
    }

    private boolean hasNoListeners(String event) {
        return !(getInstance() != null && getInstance().getSocket() != null && getInstance().getSocket().listeners(event).size() > 0);
    }

    private boolean hasListeners(String event) {
        return getInstance() != null && getInstance().getSocket() != null && getInstance().getSocket().listeners(event).size() > 0;
    }

    /**
     * Removes only the given handler instance; other handlers on the event stay.
     */
    void off(String event, Emitter.Listener handler) {
        if (hasListeners(event)) {
            getInstance().getSocket().off(event, handler);
        }
    }

    /**
     * Removes every handler for the event.
     */
    void removeListeners(String event) {
        if (hasListeners(event)) {
            getInstance().getSocket().off(event);
        }
    }

    /**
     * Attached to both "error" and "connect_error". It acts only when the event carries a payload.
     * disconnect also removes this listener along with all others.
     */
    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                AppUtils.logEvent("onError", args[0].toString());
                SocketManager.getInstance().disconnect();
                EventBus.getDefault().post("ON_SOCKET_ERROR");
            }
        }
    };

    /**
     * Posts the general error event before the timeout-specific one, so subscribers to either are
     * notified.
     */
    private Emitter.Listener connectTimeoutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                AppUtils.logEvent("onError", args[0].toString());
                SocketManager.getInstance().disconnect();
                EventBus.getDefault().post("ON_SOCKET_ERROR");
                EventBus.getDefault().post("ON_SOCKET_TIME_OUT_ERROR");
            }
        }
    };
}
