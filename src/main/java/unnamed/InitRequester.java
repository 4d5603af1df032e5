package unnamed;

public interface InitRequester {
    void requestInit(String str, String str2, String str3, int i);
}
