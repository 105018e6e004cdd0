/*
 * Declares the callbacks a listener receives for a fragment's lifecycle and outcome events. Each
 * callback receives the FragmentState involved.
 */
package unnamed;

public interface StateListener extends BaseStateListener
{
    void onAttached( FragmentState fragmentState );

    void onDetached( FragmentState fragmentState );

    void onUpdate( FragmentState fragmentState );

    void onError( FragmentState fragmentState );

    void onClose( FragmentState fragmentState );

    void onFinish( FragmentState fragmentState );
}
