/*
 * Process-wide atomic counter, starting at 1, for handing out ids.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    public static final AtomicInteger NEXT_ID = new AtomicInteger(1);
}
