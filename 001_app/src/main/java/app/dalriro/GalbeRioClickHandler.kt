package app.dalriro

/** Publishes one step of a face-swap or age-change request to the screens observing [DalriRoViewModel.eventLiveData]. */
internal fun GalbeRioClickHandler(vm: DalriRoViewModel, result: Any) {
    vm.eventLiveData.value = result as events.Resource
}
