package obsatra;

/**
 * The start-up load: a second request right after the first, so that the top
 * and the bottom slot each get an ad.
 */
final class InitialLoadTask extends AdTask {

	InitialLoadTask(Advertisements adv) {
		super(adv);
	}
}
