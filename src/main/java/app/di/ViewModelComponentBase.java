package app.di;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Entry points of the view-model component; ViewModelComponentImpl supplies the two maps Hilt's
 * view-model factory reads.
 */
public abstract class ViewModelComponentBase implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
