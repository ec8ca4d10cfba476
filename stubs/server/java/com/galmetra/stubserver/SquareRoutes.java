// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The app square (SquareService): the corp's apps for a platform, place and app version.
package com.galmetra.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SquareRoutes {
    private final ServerData data;

    public SquareRoutes(ServerData data) {
        this.data = data;
    }

    public void register(LearningServer s) {
        s.sessionRoute("mobile/square/listMobileAppByConditionNew.do", (r, session) -> {
            String showWhere = r.field("showWhere");
            List<ServerData.App> list = new ArrayList<>();
            for (ServerData.App app : data.corp(session.user.corpCode).apps) {
                if (app.platform.equalsIgnoreCase(r.field("platform"))
                        && compareVersions(app.minVersion, r.field("cloudVersion")) <= 0
                        && ("ALL".equals(showWhere) || Arrays.asList(app.showWhere.split(",")).contains(showWhere))) {
                    list.add(app);
                }
            }
            return Req.ok(list);
        });
    }

    /** Dotted versions compared part by part as numbers (the leading digits of each part; missing parts are 0). */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
