package a7

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

/** CreationsFragment's injection point in the fragment component; its Hilt code is written out by hand. */
@EntryPoint
@InstallIn(FragmentComponent::class)
interface CreationsFragmentInjector
