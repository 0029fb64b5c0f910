package unnamed;

/**
 * interface - Renderable
 * marker interface
 */
public interface Renderable {

}
