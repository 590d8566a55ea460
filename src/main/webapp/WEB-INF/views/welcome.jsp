<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>UML Modelling</title></head>
<body>
	<h1>UML Modelling</h1>
	<p>Model your projects in UML and share them with others.</p>
	<p><a href="/user/login">Log in</a> or <a href="/user/register">register</a>.</p>
</body>
</html>
