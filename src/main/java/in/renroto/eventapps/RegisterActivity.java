package in.renroto.eventapps;

public class RegisterActivity {
}
