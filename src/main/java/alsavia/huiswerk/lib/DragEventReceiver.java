/*
 * One-method contract: setDragController gives the implementer the controller it forwards its
 * events to.
 */
package alsavia.huiswerk.lib;

/**
 * A view that hands its touch and key events to a DragController.
 */
public interface DragEventReceiver {
	void setDragController(DragController dragController);
}
