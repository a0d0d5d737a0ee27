// Stand-in for the camera library's lifecycle owner: the host activity that a camera binds to.
package unnamed

interface LifecycleHost
