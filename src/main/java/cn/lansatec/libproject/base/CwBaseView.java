package cn.lansatec.libproject.base;

/**
 * View side of the liveness screens.
 */
public interface CwBaseView<T> {
    void setPresenter(T presenter);
}
