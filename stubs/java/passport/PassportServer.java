// Stand-in for the SDK's passport server, which can't be had here. It answers guest login (2010)
// and phone code requests (4000) in the line format of platform.network.MessageManager.
// Start: java -cp target/classes passport.PassportServer <port>
package passport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PassportServer {
    private final ServerSocket server;
    /** mobile -> when its code was last sent */
    private final Map<String, Long> codeSent = new ConcurrentHashMap<>();

    public PassportServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    new Thread(() -> serve(client)).start();
                }
            } catch (IOException closed) {
                // stopped
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket client) {
        try (Socket c = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(c.getOutputStream(), false, StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                out.print(f[0] + "\t" + answer(f) + "\n");
                out.flush();
            }
        } catch (IOException gone) {
            // the client went away
        }
    }

    /** "flag<TAB>body" */
    String answer(String[] f) {
        if (f[0].equals("2010") && f.length == 5) {
            String deviceId = f[4];
            if (deviceId.isEmpty() || deviceId.equals("null")) {
                return "400\t" + json("400", "设备号为空");
            }
            String uid = "g" + UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
            return "200\t{\"code\":\"200\",\"msg\":\"登录成功\",\"uid\":\"" + uid + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
        }
        if (f[0].equals("4000") && f.length == 7) {
            long now = System.currentTimeMillis();
            Long last = codeSent.get(f[5]);
            if (last != null && now - last < 60000) {
                return "200\t" + json("300", "验证码已发送，请60秒后再试");
            }
            codeSent.put(f[5], now);
            return "200\t" + json("200", "验证码已发送");
        }
        return "404\t" + json("404", "未知请求");
    }

    private static String json(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }

    public static void main(String[] args) throws Exception {
        PassportServer server = new PassportServer(Integer.parseInt(args[0]));
        System.out.println("passport server on localhost:" + server.getPort());
        Thread.currentThread().join();
    }
}
