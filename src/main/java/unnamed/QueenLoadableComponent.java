package unnamed;

// A component that the loadcomp command can create by its class name
interface QueenLoadableComponent {
  void SetName(String name);
  boolean SetUpInstance(String params);
}
