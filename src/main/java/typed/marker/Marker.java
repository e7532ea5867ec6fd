package typed.marker;

// marker interface
public interface Marker {

}
