package app.galberio.decode

/** The face-swap screen's banner callbacks: kinds 3 and 4 mark the top banner shown or gone, 5 shows the bottom one. */
typealias GalbeRioAdCallback = GalbeRioCallbacks
