// 桩：代替商店服务器。MockWebServer 按文件名送出一个文件夹里的文件（市场列表、更新列表、APK、图标），
// 并作为本 JVM 的 HTTP 代理，让应用对 api.example 的请求都到这里。
package server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StoreServer {

    public static MockWebServer start(File folder) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String url = request.getRequestLine().split(" ")[1].replaceAll("[?#].*", "");
                File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }
}
