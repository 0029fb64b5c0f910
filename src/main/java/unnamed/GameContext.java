package unnamed;

/**
 * interface - GameContext
 * marker for objects handed to walkers as their context
 */
public interface GameContext {

}
