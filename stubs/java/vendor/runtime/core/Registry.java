// Stand-in for the outside runtime vendor.runtime.core (not served here): its registry of entries,
// called members only. Plain stand-in that lets the code run: register keeps the entry.
package vendor.runtime.core;

import java.util.ArrayList;
import java.util.List;

public final class Registry {
    private static final List<DefaultEntry> ENTRIES = new ArrayList<>();

    private Registry() {
    }

    public static synchronized void register(DefaultEntry entry) {
        ENTRIES.add(entry);
    }
}
