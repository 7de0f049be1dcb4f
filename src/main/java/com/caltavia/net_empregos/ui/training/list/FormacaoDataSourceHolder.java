/*
 * Lazily creates one shared FormacaoDataManager, using double-checked locking on a volatile field,
 * so every caller gets the same FormacaoDataSource.
 */
package com.caltavia.net_empregos.ui.training.list;

class FormacaoDataSourceHolder {

    private static volatile FormacaoDataSource instance;

    public static FormacaoDataSource getInstance() {
        if (instance == null) {
            synchronized (FormacaoDataSourceHolder.class) {
                if (instance == null) {
                    instance = new FormacaoDataManager();
                }
            }
        }
        return instance;
    }

}
