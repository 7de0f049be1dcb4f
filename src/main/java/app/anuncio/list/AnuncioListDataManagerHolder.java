package app.anuncio.list;

/**
 * Holder to return a singleton instance of {@link AnuncioListDataManager}.
 */
public class AnuncioListDataManagerHolder {

  /**
   * volatile makes the double-checked locking below publish a fully built instance. Without it,
   * another thread could see a half-constructed one.
   */
  private static volatile AnuncioListDataManager instance;

  /**
   * returns a singleton instance of {@link AnuncioListDataManagerImpl}.
   * @return a singleton instance of {@link AnuncioListDataManagerImpl}.
   */
  public static AnuncioListDataManager getInstance() {
    if (instance == null) { // Check 1
      synchronized (AnuncioListDataManagerHolder.class) {
        // The second check stops threads that all passed the first check from each creating an
        // instance.
        if (instance == null) { // Check 2
          instance = new AnuncioListDataManagerImpl();
        }
      }
    }
    return instance;
  }
}
