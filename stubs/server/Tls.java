// Stand-in for the app's server (not the real one): its https certificate, made at each start by
// the JDK's keytool with a SAN entry for every host name in stubs/hosts. Writes into the given dir:
// server.p12 (key and certificate), server.pem (the certificate, for curl --cacert) and
// truststore.jks (password changeit), which the app's JVM trusts via -Djavax.net.ssl.trustStore.
package server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    static final String PASS = "changeit";

    static SSLContext context(Path dir, Path hostsFile) throws Exception {
        Path keystore = dir.resolve("server.p12");
        Path pem = dir.resolve("server.pem");
        Path truststore = dir.resolve("truststore.jks");
        for (Path p : new Path[] {keystore, pem, truststore}) {
            Files.deleteIfExists(p);
        }
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : hosts(hostsFile)) {
            san.append(",dns:").append(host);
        }
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=server stand-in", "-ext", san.toString(), "-ext", "BC:c=ca:true",
                "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "server", "-keystore", keystore.toString(), "-storepass", PASS,
                "-file", pem.toString());
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", pem.toString(),
                "-keystore", truststore.toString(), "-storetype", "JKS", "-storepass", PASS);

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** Host names of a hosts file: every word after the address, comments left out. */
    static Set<String> hosts(Path hostsFile) throws Exception {
        Set<String> hosts = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hostsFile, StandardCharsets.UTF_8)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            hosts.addAll(Arrays.asList(words).subList(1, words.length));
        }
        return hosts;
    }

    static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool " + args[0] + " failed: " + out);
        }
    }
}
