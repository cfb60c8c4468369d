package ru.melmemex.ping.fragments;

import androidx.fragment.app.Fragment;

/**
 * Фрагмент, который нужно обновлять
 */
public abstract class UpdatableFragment extends Fragment {
    /**
     * Содержает логику обновления фрагмента
     */
    public abstract void update();
}
