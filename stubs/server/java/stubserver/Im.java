// Stand-in server for the hospital gateway, IM and file store: the IM part (accounts, login, long poll).
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Im {
    static final long POLL_MS = 10_000;

    private static final class Acc {
        final Set<String> tokens = new HashSet<>();
        final List<Map<String, Object>> queue = new ArrayList<>();
        String current;
    }

    private final Map<String, Acc> accs = new ConcurrentHashMap<>();

    private Acc acc(String accid) {
        return accs.computeIfAbsent(accid, k -> new Acc());
    }

    String issue(String accid) {
        Acc a = acc(accid);
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (a) {
            a.tokens.add(token);
        }
        return token;
    }

    /** Queues a message for the account; a waiting poll answers at once. */
    void deliver(String accid, Map<String, Object> msg) {
        Acc a = acc(accid);
        synchronized (a) {
            a.queue.add(msg);
            a.notifyAll();
        }
    }

    Map<String, Object> login(String accid, String token) {
        Acc a = accs.get(accid);
        if (a == null) return Store.row("code", 302);
        synchronized (a) {
            if (!a.tokens.contains(token)) return Store.row("code", 302);
            a.current = token;
            a.notifyAll();
        }
        return Store.row("code", 200);
    }

    Map<String, Object> logout(String accid, String token) {
        Acc a = accs.get(accid);
        if (a == null) return Store.row("code", 302);
        synchronized (a) {
            if (!a.tokens.contains(token)) return Store.row("code", 302);
            if (token.equals(a.current)) a.current = null;
            a.notifyAll();
        }
        return Store.row("code", 200);
    }

    Map<String, Object> poll(String accid, String token) throws InterruptedException {
        Acc a = accs.get(accid);
        if (a == null) return Store.row("code", 302);
        long end = System.currentTimeMillis() + POLL_MS;
        synchronized (a) {
            while (true) {
                if (!a.tokens.contains(token) || a.current == null) return Store.row("code", 302);
                if (!token.equals(a.current)) return Store.row("code", 200, "kicked", true, "messages", new ArrayList<>());
                long left = end - System.currentTimeMillis();
                if (!a.queue.isEmpty() || left <= 0) {
                    List<Map<String, Object>> out = new ArrayList<>(a.queue);
                    a.queue.clear();
                    return Store.row("code", 200, "kicked", false, "messages", out);
                }
                a.wait(left);
            }
        }
    }
}
