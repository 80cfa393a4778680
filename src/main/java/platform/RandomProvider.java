/*
 * Supplies java.util.Random instances; subclasses decide how each is made.
 */
package platform;

import java.util.Random;

public abstract class RandomProvider {

    public abstract Random newRandom();
}
