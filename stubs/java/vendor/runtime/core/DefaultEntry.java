// Stand-in for the outside runtime vendor.runtime.core (not served here): the default entry that
// the application registers at start-up. Plain stand-in that lets the code run.
package vendor.runtime.core;

public class DefaultEntry {
}
