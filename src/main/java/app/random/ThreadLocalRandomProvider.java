/*
 * Hands out the calling thread's shared ThreadLocalRandom instead of building a new Random each
 * time.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platform.RandomProvider;

public final class ThreadLocalRandomProvider extends RandomProvider {
   @Override
   public Random newRandom() {
      return ThreadLocalRandom.current();
   }
}
