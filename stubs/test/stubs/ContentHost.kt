// Stand-in for the static content host that the app's URLs name (raw.githubusercontent.com), which
// can't be reached from here: an https file server on 127.0.0.1:443 that answers each GET with the
// file at that path under a folder, and 404 for a missing one. stubs/hosts points the host name at
// this machine; stubs/host.p12 holds its certificate, which the test JVM trusts.
package stubs

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object ContentHost {
    // Kept in the JVM's properties: each Robolectric sandbox loads this class anew, one server serves all.
    private const val FOLDER = "stubs.contentHost.folder"

    /** Serves [folder] from now on; starts the server once a JVM. */
    fun serve(folder: File) {
        val started = System.getProperty(FOLDER) != null
        System.setProperty(FOLDER, folder.absolutePath)
        if (started) return
        val password = "password".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream("stubs/host.p12").use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(keyManagers.keyManagers, null, null)
        val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { exchange ->
            val file = File(System.getProperty(FOLDER), exchange.requestURI.path)
            if (file.isFile) {
                val type = if (file.name.endsWith(".png")) "image/png" else "application/json"
                exchange.responseHeaders.add("Content-Type", type)
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { file.inputStream().copyTo(it) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }
}
